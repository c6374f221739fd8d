package au.com.welvavan.evie.Core;

/**
 * Callbacks through which page loading reports refresh, next page, scroll target and completion.
 */
public interface PageCallback
{
    void onRefresh();
    void onNext();
    void onScrolled(int templateId, int moduleId);
    void onComplete();
}
