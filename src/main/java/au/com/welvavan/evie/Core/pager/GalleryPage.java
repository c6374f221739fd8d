package au.com.welvavan.evie.Core.pager;

/**
 * Gallery page (pageType 515): shows the module's content as the list screen does.
 */
public class GalleryPage extends ListScreen
{
}
