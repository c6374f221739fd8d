package au.com.welvavan.evie.Core;

/**
 * A narrower callback that carries only next-page and scroll-to-position events.
 */
public interface PageScrollCallback
{
    void onNext();
    void onScrolled(int templateId, int moduleId);
}
