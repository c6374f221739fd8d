package au.com.welvavan.evie.Models;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The calendar month holding a date ("yyyy-MM-dd"): its first and last day and its title.
 */
public class RangeFormatter {

	private Calendar date;

	public RangeFormatter(String day) {
		date = Calendar.getInstance();
		try {
			date.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(day));
		} catch (Exception e) {
		}
	}

	public RangeFormatter(RangeFormatter other) {
		date = (Calendar) other.date.clone();
	}

	public void addMonths(int months) {
		date.add(Calendar.MONTH, months);
	}

	/**
	 * The date itself, "yyyy-MM-dd".
	 */
	public String getDate() {
		return format(date, "yyyy-MM-dd");
	}

	public String getStart() {
		Calendar c = (Calendar) date.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c, "yyyy-MM-dd");
	}

	public String getEnd() {
		Calendar c = (Calendar) date.clone();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c, "yyyy-MM-dd");
	}

	/**
	 * Month and year, for example "March 2025".
	 */
	public String getTitle() {
		return format(date, "MMMM yyyy");
	}

	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
	}
}
