/*
 * Declares a single query for whether an item is currently selected.
 */
package au.com.welvavan.evie.Models;

public interface Selectable
{
    public boolean isSelected();
}
