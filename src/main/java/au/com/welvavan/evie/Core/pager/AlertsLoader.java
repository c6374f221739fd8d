/*
 * Takes the alerts array from the alerts task and hands it to its screen, hiding the loading
 * indicator before the list is drawn.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;

import org.json.JSONArray;

import au.com.welvavan.evie.Models.tasks.AlertsTask;

class AlertsLoader extends AlertsTask
{
	final AlertsScreen screen;
	
	AlertsLoader(AlertsScreen screen, Context context)
	{
		super(context);
		this.screen = screen;
	}
	
	@Override
	public void onLoaded(JSONArray alerts)
	{
		// The update is skipped once the screen has left its activity, because the task's result
		// can come back after that.
		if (this.screen.getActivity() != null)
		{
			this.screen.hideLoading();
			this.screen.showAlerts(alerts);
		}
	}
}
