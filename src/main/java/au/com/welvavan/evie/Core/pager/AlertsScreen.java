/*
 * Shows a list of alerts. populate shows the loading indicator and starts an AlertsLoader, whose
 * callback passes the array to showAlerts. showAlerts treats a null array as a failed load and an
 * empty one as having no alerts. Otherwise each alert becomes a headline, a time caption and a
 * body.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;

public class AlertsScreen extends BaseScreen
{
    void showAlerts(JSONArray alerts)
    {
		ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
		builder.begin();
		
		if (alerts == null)
		{
			showMessage(null, "Unable to load Alerts", R.drawable.no_data);
		}
		else if (alerts.length() == 0)
		{
			showMessage(null, "No Alerts", R.drawable.no_data);
		}
		else
		{
			try
			{	
				for (int i = 0; i < alerts.length(); i++)
				{
					// Separators go only between alerts, so three alerts get two separators.
					if (i > 0)
						builder.addSeparator();
					
					JSONObject alert = alerts.getJSONObject(i);
					builder.addHeading(alert.getString("headline"), false, true);
					builder.addCaption(alert.getString("time"), true);
					builder.addBody(alert.getString("body"));
				}
			}
			catch (JSONException e)
			{
			}
			
			builder.finish();
			
			// The layout animation plays only once, because the flag is cleared after the first
			// build and later refreshes then skip it.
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
		
		showLoading();
        new AlertsLoader(this, getActivity()).execute();
    }
}
