/*
 * Both filters read each event's day from the settings cache and compare it as text with the given
 * bounds. Because "yyyy-MM-dd" sorts the same way as text and as a date, string comparison orders
 * days correctly. Input order is kept, and each call returns a new list.
 */
package au.com.welvavan.evie.Models;

import au.com.welvavan.evie.Models.content.ContentRequest;

import java.util.ArrayList;

/**
 * Filters events by their date, attribute 2 ("yyyy-MM-dd"; anything after the day is ignored).
 * Events without a date are left out.
 */
public class EventFilter {

	/**
	 * Events dated from start to end, both included.
	 */
	public static ArrayList<ContentRequest> inRange(String start, String end, ArrayList<ContentRequest> events, AppSettings settings) {
		ArrayList<ContentRequest> results = new ArrayList<ContentRequest>();

		for (ContentRequest event : events) {
			String day = eventDay(event, settings);
			// start and end are compared as given, so they need the same "yyyy-MM-dd" form as the
			// event days.
			if (day != null && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
				results.add(event);
			}
		}

		return results;
	}

	/**
	 * Events dated on or after the range's date.
	 */
	public static ArrayList<ContentRequest> fromDate(RangeFormatter range, ArrayList<ContentRequest> events, AppSettings settings) {
		ArrayList<ContentRequest> results = new ArrayList<ContentRequest>();
		// The range's date is the inclusive lower bound; there is no upper bound.
		String from = range.getDate();

		for (ContentRequest event : events) {
			String day = eventDay(event, settings);
			if (day != null && day.compareTo(from) >= 0) {
				results.add(event);
			}
		}

		return results;
	}

	private static String eventDay(ContentRequest event, AppSettings settings) {
		String date = settings.getString(event.getTemplateId(), event.getModuleId(), 2);
		// AppSettings returns "" for a missing date, which is shorter than ten characters and so
		// gives null.
		return (date != null && date.length() >= 10) ? date.substring(0, 10) : null;
	}
}
