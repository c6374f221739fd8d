/*
 * Sends the page request to the given URL and passes the JSON response to its screen's
 * handlePageResponse, after hiding the loading indicator.
 */
package au.com.welvavan.evie.Core.pager;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonRequest;

class PageLoader extends JsonRequest
{
	final PageScreen screen;
	
	PageLoader(PageScreen screen, String url)
	{
		super(url);
		this.screen = screen;
	}
	
	@Override
	public void onResponse(JSONObject data)
	{
		this.screen.hideLoading();
		this.screen.handlePageResponse(data);
	}
}
