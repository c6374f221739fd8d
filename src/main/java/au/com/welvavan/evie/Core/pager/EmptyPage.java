package au.com.welvavan.evie.Core.pager;

import au.com.welvavan.evie.Core.base.BaseScreen;

/**
 * A page with a blank template and no module: the title bar over an empty list.
 */
public class EmptyPage extends BaseScreen
{
}
