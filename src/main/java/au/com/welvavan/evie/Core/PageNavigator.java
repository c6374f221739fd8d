package au.com.welvavan.evie.Core;

/**
 * Receives PagedTablePresenter's navigation events; onPositionChanged is called once a position
 * needs no more page loading.
 */
public abstract class PageNavigator
{
    public abstract void onScrolled(int templateId, int moduleId);
    public abstract void onPositionChanged(final int templateId, final int moduleId);
    public abstract void onNext();
    public abstract void onComplete();
    public abstract void onRefresh();
}
