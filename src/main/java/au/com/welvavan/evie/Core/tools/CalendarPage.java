package au.com.welvavan.evie.Core.tools;

import au.com.welvavan.evie.Core.pager.ListScreen;

/**
 * Shows the module's content through the common list screen.
 */
public class CalendarPage extends ListScreen
{
}
