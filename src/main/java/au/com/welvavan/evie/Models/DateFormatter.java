/*
 * Parses both ends with one pattern, then picks the output pattern by comparing the first ten
 * characters of each, the day part.
 */
package au.com.welvavan.evie.Models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	/**
	 * Formats a range of "yyyy-MM-dd HH:mm" values: "9:00am - 10:30am" within one day,
	 * "5 Mar 9:00am - 6 Mar 10:30am" across days. Unreadable input gives "".
	 */
	public static String formatRange(String start, String end) {
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
			Date startDate = parser.parse(start);
			Date endDate = parser.parse(end);

			// The day text is compared directly, and ends on different days get the day-and-month
			// form.
			String pattern = start.substring(0, 10).equals(end.substring(0, 10)) ? "h:mma" : "d MMM h:mma";
			SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);

			// Locale.ENGLISH fixes the AM/PM markers, so the lower-casing always finds them.
			return (formatter.format(startDate) + " - " + formatter.format(endDate)).replace("AM", "am").replace("PM", "pm");
		} catch (Exception e) {
			return "";
		}
	}
}
