package au.com.welvavan.evie.Core.pager;

/**
 * Audio page (pageType 200): shows the module's content as the list screen does.
 */
public class AudioPage extends ListScreen
{
}
