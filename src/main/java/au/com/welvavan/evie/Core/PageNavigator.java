package au.com.welvavan.evie.Core;

/**
 * Receiver for navigation events from PagedTablePresenter.
 */
public abstract class PageNavigator
{
    public abstract void onScrolled(int x, int y);
    public abstract void onPositionChanged(final int x, final int y);
    public abstract void onNext();
    public abstract void onComplete();
    public abstract void onRefresh();
}
