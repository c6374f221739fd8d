/*
 * Lists the titles of a file page's entries, one single-line row per entry. It reads the page's
 * entries list on every call, so the count follows that list's size. getItem and getItemId return
 * placeholders, so callers must go through the page's entries by position.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;

class SummaryAdapter extends BaseAdapter
{
	final FilePage screen;
	
	SummaryAdapter(FilePage screen)
	{
		this.screen = screen;
	}
	
    @Override
    public int getCount()
    {
        return screen.entries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.screen.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_1l, null);
        }
        
        // The cast requires the root of the row layout to be a TextView. Both new and recycled
        // views are cast directly.
        TextView label = (TextView) view;
		label.setText(this.screen.entries.get(position).title);
        
        return view;
    }
}
