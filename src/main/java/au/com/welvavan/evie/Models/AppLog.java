/*
 * Writes informational log lines under the EVENTAPP tag, skipping empty or null messages in the
 * unformatted variants.
 */
package au.com.welvavan.evie.Models;

import android.text.TextUtils;
import android.util.Log;

public final class AppLog
{
	public final static int[] iconSizes = {20, 26, 32};
	public final static int[] colorCodes = {206, 251, 250};
	
	public static void logInfo(String message)
	{
		if (!TextUtils.isEmpty(message))
			Log.i("EVENTAPP", message);
	}

	/**
	 * Formats with the default locale and does not check for null. A pattern whose arguments do
	 * not match throws IllegalFormatException.
	 */
	public static void logFormatted(String formatString, Object... args)
	{
        Log.i("EVENTAPP", String.format(formatString, args));
	}
	
	// log any information needed throughout the app  
	public static void logMessage(String message)
	{
		if (!TextUtils.isEmpty(message) && !"com.example.eventapp".contains("development"))
		{
			Log.i("EVENTAPP", message);
		}
	}

}
