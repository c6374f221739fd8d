/*
 * Lists events. populate reads the feed URL from settings, shows the loading indicator and starts
 * an EventsLoader, whose callback passes the array to showEvents. Each event becomes a subheading,
 * a date caption and a "More Information" link row that has this screen as its listener. onClick
 * treats the tapped view's tag as the URL to open externally and shows a toast if that throws.
 */
package au.com.welvavan.evie.Core.pager;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ExternalIntents;

public class EventsScreen extends BaseScreen implements View.OnClickListener
{    
    @SuppressLint("SimpleDateFormat")
	void showEvents(JSONArray events)
    {
        // Returns early when detached, because the loader's callback can arrive after the screen
        // has left its activity.
        if (getActivity() == null)
            return;
        
        // A null array is reported as a failed load, and an empty one as having no data.
        if (events == null)
        {
        	showMessage(null, "Unable to load What's On", R.drawable.no_data);
        }
        else if (events.length() == 0)
        {
        	showMessage(null, "No Data", R.drawable.no_data);
        }
        else
        {
			ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
			builder.begin();
			
			LayoutInflater inflater = getActivity().getLayoutInflater();

			try
			{
				// Input dates are year-month-day. Output uses short English weekday and month
				// names, then day and year. Locale.ENGLISH keeps those names the same whatever the
				// device locale.
				SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d, yyyy", Locale.ENGLISH);
				
		        for (int i = 0; i < events.length(); i++)
		        {
		            if (i > 0)
		                builder.addSeparator();
		            
		            JSONObject jsonEvent = events.getJSONObject(i);
		            
		            builder.addSubheading(jsonEvent.getString("EventName"), false, true);
		            
		            Date startDate = parser.parse(jsonEvent.getString("StartDate"));
		            Date endDate = parser.parse(jsonEvent.getString("EndDate"));
		            
		            // A single-day event, where the parsed start and end are equal, shows one
		            // date. Any other event shows "start - end" using the same format.
		            if (startDate.equals(endDate))
		            {
		            	builder.addCaption(formatter.format(startDate), true);
		            }
		            else
		            {
		            	builder.addCaption(formatter.format(startDate) + " - " + formatter.format(endDate), true);
		            }
		            
		            builder.addLinkRow(inflater, "More Information", jsonEvent.getString("WebLink"), "bi_5.png", EventsScreen.this);
		        }
			}
	        catch (JSONException | ParseException e)
	        {
	        	// A malformed field or date stops the loop at that event. Entries already added
	        	// stay, this error heading is appended, and finish still runs below.
	        	builder.addHeading("Error displaying Events", false, true);
	        }
			
			builder.finish();
			
        	// The animation plays only on the first successful build, because the flag is cleared
        	// afterwards.
        	if (this.animateLayout)
        	{
        		this.listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
        		this.animateLayout = false;
        	}
        }
    }
    
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        
        // The feed URL comes from settings, keyed by the events template type and this screen's
        // module id.
        String url = AppSettings.getInstance(getActivity()).getString(TemplateTypes.EVENTS, this.moduleId, 2);
        showLoading();
        new EventsLoader(this, url, true).execute();
    }
    
	@Override
	public void onClick(View v)
	{
		try
		{
			// A tag that is not a String throws ClassCastException here, and the catch turns that
			// into the toast just like a failed open.
			String url = (String) v.getTag();
			ExternalIntents.openAttachment(getActivity(), url);
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), "Error loading website", Toast.LENGTH_SHORT).show();
		}
	}
}
