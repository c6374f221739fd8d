/*
 * Opens the tapped item through the screen's openItem, using the template and module ids of the
 * matching entry in the screen's items list.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;
import android.widget.AdapterView;

import au.com.welvavan.evie.Models.content.ContentRequest;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ItemGridScreen screen;
	
	ItemClickListener(ItemGridScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List positions are offset by one from the item indexes
		if (position - 1 >= 0)
        {
			ContentRequest request = this.screen.items.get(position - 1);
			this.screen.openItem(request.getTemplateId(), request.getModuleId(), null);
        }		
	}
}
