/*
 * Hands the events array from the events task to its screen, hiding the loading indicator before
 * showEvents builds the list.
 */
package au.com.welvavan.evie.Core.pager;

import org.json.JSONArray;

import au.com.welvavan.evie.Models.tasks.EventsTask;

class EventsLoader extends EventsTask
{
	final EventsScreen screen;
	
	EventsLoader(EventsScreen screen, String url, boolean tryCache)
	{
		super(url, tryCache);
		this.screen = screen;
	}
	
	@Override
	public void onLoaded(JSONArray data)
	{
		this.screen.hideLoading();
		this.screen.showEvents(data);
	}
}
