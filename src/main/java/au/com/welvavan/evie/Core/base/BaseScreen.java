package au.com.welvavan.evie.Core.base;

/**
 * A screen whose content is the default list, built row by row through ContentBuilder. The layout
 * animation plays on the first display that sets animateLayout back to false.
 */
public class BaseScreen extends ScreenFragment
{
    protected boolean animateLayout = true;
}
