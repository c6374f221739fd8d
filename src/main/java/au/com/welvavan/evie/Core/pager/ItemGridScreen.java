/*
 * Shows a module's contents in a grid. populate loads the content requests for the module and,
 * when there are any, wires ItemAdapter and ItemClickListener, which both read the fields set
 * here. A null or empty result shows the empty view and leaves the paddings and image loader
 * unset. loadData fetches the contents again and passes them to showItems.
 */
package au.com.welvavan.evie.Core.pager;

import android.widget.RelativeLayout;

import java.util.ArrayList;

import au.com.welvavan.evie.Core.base.BaseGridScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ImageLoader;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.content.ContentRequest;

public class ItemGridScreen extends BaseGridScreen
{
    /**
     * Content requests for this module. The adapter and click listener index into this list.
     */
    ArrayList<ContentRequest> items;
    AppSettings dataStore;
    ImageLoader imageLoader;
    int padding;
    int paddingWide;
    
    @Override
    public void populate(RelativeLayout layout)
    {
		super.populate(layout);
		
		this.dataStore = AppSettings.getInstance(getActivity());
		this.items = ModuleQueries.getContents(getActivity(), this.moduleId);
		
		if (this.items == null || this.items.size() == 0)
		{
			showEmpty(layout);
		}
		else
		{
			// Row paddings for the adapter are converted once from 8dp and 16dp to pixels for this
			// activity.
			this.padding = AppStorage.dpToPx(8, getActivity());
			this.paddingWide = AppStorage.dpToPx(16, getActivity());
			
			this.gridView.setAdapter(new ItemAdapter(this));
			this.gridView.setOnItemClickListener(new ItemClickListener(this));
			
			this.imageLoader = new ImageLoader(getActivity(), true);
			this.imageLoader.fadeEnabled = false;
		}
	}
    
    @Override
	protected void loadData()
    {
    	showItems(ModuleQueries.getContents(getActivity(), this.moduleId));
    }
}
