package au.com.welvavan.evie.Models;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Records a page view (template, module and GMT time) and sends it to the server's Stat/Add in the
 * background. A view that cannot be sent is only logged.
 */
public class StatsLogger
{
	public static void recordAndSend(Context context, int templateId, int moduleId)
	{
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

			JSONObject stat = AppSettings.createRequestJson(context);
			stat.put("templateId", templateId);
			stat.put("moduleId", moduleId);
			stat.put("viewed", formatter.format(new Date()));

			AppLog.logInfo("View: " + stat.toString());
			new StatRequest().execute(stat);
		}
		catch (Exception e)
		{
			AppLog.logInfo("Stat not sent: " + e.getMessage());
		}
	}

	static class StatRequest extends JsonRequest
	{
		StatRequest()
		{
			super(ApiUrls.statAddUrl);
		}

		@Override
		public void onResponse(JSONObject response)
		{
			if (response == null)
				AppLog.logInfo("Stat not sent");
		}
	}
}
