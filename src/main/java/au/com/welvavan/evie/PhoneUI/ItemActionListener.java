/*
 * Callback pair that a grid layout calls to label its title cell and to report a tapped entry by
 * its index.
 */
package au.com.welvavan.evie.PhoneUI;

/**
 * The menu screen behind an ItemGridLayout: gives the caption of the title cell and opens the
 * tapped entry.
 */
public interface ItemActionListener {
    public String getTitle();

    public void onItemSelected(int itemIndex);
}
