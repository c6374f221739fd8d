/*
 * Builds a list of content items. After initLayout, each entry in contents is added through the
 * base class's addItem. A separator-and-spacer block goes between consecutive entries but not
 * after the last. Nothing is added when contents is null or empty.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.content.ContentRequest;

public class ItemListScreen extends ListScreen
{
    @Override
    public void populate(RelativeLayout layout)
    {
        try
        {
            // Any exception here is logged, leaving whatever was built so far.
            super.initLayout(layout);
            
            if (this.contents != null && this.contents.size() > 0)
            {
            	clearList();
            	
                ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
				LayoutInflater inflater = getActivity().getLayoutInflater();
				
				int index = 0;
                for (ContentRequest content : this.contents)
				{
					// index counts from 1, so it equals the size only on the last entry. With
					// three entries, blocks follow the first and second only.
					index++;
                    super.addItem(inflater, builder, contentType, content);
                    
                    if (index != this.contents.size())
                    {
                        // The separator block has its own begin/finish pair, apart from what
                        // addItem builds with the same builder.
                        builder.begin();
                        builder.addSeparator();
                        builder.addSpacer();
                        builder.finish();
                    }
                }
                
                // The animation plays only once, because the flag is cleared after the first
                // build.
                if (this.animateLayout)
                {
					this.listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
                	this.animateLayout = false;
                }
            }
        }
        catch (Exception e)
        {
            AppLog.logMessage(e.getMessage());
        }
    }
}
