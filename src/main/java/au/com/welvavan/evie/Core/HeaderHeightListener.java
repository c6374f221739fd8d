package au.com.welvavan.evie.Core;

/**
 * Told the height the page lists must leave free above their rows for the header.
 */
public interface HeaderHeightListener
{
    void setHeaderHeight(int height);
}
