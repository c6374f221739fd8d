package au.com.welvavan.evie.Core.pager;

/**
 * Slideshow page (pageType 524): shows the module's content as the list screen does.
 */
public class SlideshowPage extends ListScreen
{
}
