package au.com.welvavan.evie.Models;

/**
 * Section and row index of one row in a SessionListAdapter.
 */
public class ItemPosition {
	
	final SessionListAdapter _parent;
	
	public int section;
	public int row;
	
	public ItemPosition(SessionListAdapter parent) {
		super();
		this._parent = parent;
	}
}
