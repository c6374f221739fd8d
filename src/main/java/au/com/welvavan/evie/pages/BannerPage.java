/*
 * Differs from ListScreen only in reporting true from usesCustomLayout.
 */
package au.com.welvavan.evie.pages;

import au.com.welvavan.evie.Core.pager.ListScreen;

/**
 * The module's content through the common list screen, under its banner: the header image over
 * the title bar.
 */
public class BannerPage extends ListScreen
{
    @Override
    protected boolean usesCustomLayout()
    {
        return true;
    }
}
