package au.com.welvavan.evie.Core.pager;

/**
 * Search page (pageType 532): shows the module's content as the list screen does.
 */
public class SearchPage extends ListScreen
{
}
