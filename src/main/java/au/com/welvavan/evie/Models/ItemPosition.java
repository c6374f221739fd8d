/*
 * Mutable section-and-row pair locating one list entry, tied to its adapter.
 */
package au.com.welvavan.evie.Models;

public class ItemPosition {
	
	final SessionListAdapter parent;
	
	public int section;
	public int row;
	
	public ItemPosition(SessionListAdapter parent) {
		super();
		this.parent = parent;
	}
}
