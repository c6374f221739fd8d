/*
 * Supplies the item grid's views. Each position maps to the same index in the screen's items list.
 * Row text and images are looked up in the screen's settings store by the item's template and
 * module ids. The screen's module id picks between a bullet-point row and a title, subtitle and
 * thumbnail row. getItem and getItemId return placeholders, so callers reach items through the
 * screen's items list by position.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.content.ContentRequest;

class ItemAdapter extends BaseAdapter
{
	final ItemGridScreen screen;
	
	ItemAdapter(ItemGridScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public int getCount() {
		// Reads the screen's list on every call, so the count follows that list. populate only
		// sets this adapter when the list is non-empty.
		return this.screen.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ContentRequest item = this.screen.items.get(position);
		
		// Module 76 is shown as a bulleted list
		if (this.screen.moduleId == 76)
		{
			// A recycled view is reused without checking its layout. That is only sound while the
			// module id stays the same, so every row uses the same branch.
			if (view == null)
	        {
	            LayoutInflater inflater =
	                    (LayoutInflater) this.screen.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = inflater.inflate(R.layout.generic_bulletpoint, parent, false);
	        }
			
			TextView textRight = (TextView) view.findViewById(R.id.generic_bulletpoint_right);
			// The bullet text is settings string 1 for this item's template and module.
			textRight.setText(this.screen.dataStore.getString(item.getTemplateId(), item.getModuleId(), 1));
			
			TextView textLeft = (TextView) view.findViewById(R.id.generic_bulletpoint_left);
			textLeft.setText("Q");
			textLeft.setTextColor(this.screen.dataStore.getColor(11));
		}
		else
		{
	        if (view == null)
	        {
	            LayoutInflater inflater =
	                    (LayoutInflater) this.screen.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = inflater.inflate(R.layout.list_t2l, null);
	        }
	
	        TextView title = (TextView) view.findViewById(R.id.list_title);
	        title.setText(this.screen.dataStore.getString(item.getTemplateId(), item.getModuleId(), 1));
	
	        TextView subtitle = (TextView) view.findViewById(R.id.list_subtitle);
	        subtitle.setText(this.screen.dataStore.getString(item.getTemplateId(), item.getModuleId(), 2));
	
	        // A row with no subtitle hides it and gets the wide vertical padding (16dp instead of
	        // 8dp). Both branches set padding and visibility, because a recycled view may carry
	        // the other state.
	        if (subtitle.getText().length() == 0)
	        {
	            view.setPadding(this.screen.padding, this.screen.paddingWide, this.screen.padding, this.screen.paddingWide);
	            subtitle.setVisibility(View.GONE);
	        }
	        else
	        {
	            view.setPadding(this.screen.padding, this.screen.padding, this.screen.padding, this.screen.padding);
	            subtitle.setVisibility(View.VISIBLE);
	        }
	
	        String imageName = this.screen.dataStore.getModuleImage(item.getTemplateId(), item.getModuleId(), 1);
	        ImageView thumbnail = (ImageView) view.findViewById(R.id.list_image);
	
	        // Resetting to the blank thumbnail first stops a recycled row from showing the
	        // previous item's image while loading, or when this item has no image.
	        thumbnail.setImageResource(R.drawable.blank_thumbnail);
	        if (imageName != null && imageName.length() > 0)
	        {
	        	// Thumbnails are requested under the module image name with a "t_" prefix.
	        	this.screen.imageLoader.loadImage("t_" + imageName, thumbnail);
	        }
	        
		}
        return view;
	}	
}
