/*
 * Subclasses supply header ids, header views and item views. getView stacks a header and an item
 * in one vertical LinearLayout per row and shows the header only where a section begins. A
 * recycled row hands its old header and item back to the subclass as their convert views.
 */
package au.com.welvavan.evie.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * List adapter for sectioned rows: each row is shown under its section's header when it is the
 * first row with that header id.
 */
public abstract class HeaderListAdapter extends BaseAdapter {

    private final Context context;

    public HeaderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only neighbouring positions are compared. For example, ids 1, 1, 2, 1 show headers at
     * positions 0, 2 and 3.
     */
    public abstract long getHeaderId(int position);

    public abstract View getHeaderView(int position, View convertView);

    public abstract View getItemView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is a vertical pair: the header, hidden unless the section starts here, and the item.
        LinearLayout row = (LinearLayout)convertView;
        View header = null;
        View item = null;

        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            header = row.getChildAt(0);
            item = row.getChildAt(1);
            // The row is emptied and refilled, because the subclass may return different views
            // from the ones passed in.
            row.removeAllViews();
        }

        boolean sectionStart = position == 0 || getHeaderId(position) != getHeaderId(position - 1);

        // This must return a view, since setVisibility is called on the result.
        header = getHeaderView(position, header);
        header.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
        row.addView(header);
        row.addView(getItemView(position, item));

        return row;
    }
}
