package au.com.welvavan.evie.Core.pager;

/**
 * Contact page (pageType 519): shows the module's content as the list screen does.
 */
public class ContactPage extends ListScreen
{
}
