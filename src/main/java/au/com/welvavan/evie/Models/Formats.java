/*
 * Static helpers that turn stored text into display strings or resources: percentages, 12-hour
 * times and ranges, dates, relative timestamps, temperatures, URL and hash prefixes, and weather
 * icons. The range methods pass both ends through formatTime before joining them. formatDate,
 * formatTemperature and hasValidLocation swallow parse failures and return an empty string or
 * false.
 */
package au.com.welvavan.evie.Models;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.content.ContentRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Formats {
	
	/**
	 * Scales first and then rounds toward positive infinity: 0.123 becomes 12.3, then 13, giving
	 * "13%".
	 */
	public static String formatPercent(double p) {
		return BigDecimal.valueOf(p).movePointRight(2).setScale(0, RoundingMode.CEILING).intValue() + "%";
	}
	
	/**
	 * Reads attributes 100 and 101 as start and end. An empty start gives "", and " - end" is
	 * appended only when the end is non-empty and formats differently from the start.
	 */
	public static String formatAttributeRange(int templateId, int moduleId, AppSettings settings) {
		String result = "";
		
		String startTime = formatTime(settings.getString(templateId, moduleId, 100));
		String endTime = formatTime(settings.getString(templateId, moduleId, 101));
		
		if (startTime != null && startTime.length() != 0) {
			result = startTime;
			
			if (endTime != null && endTime.length() != 0 && !endTime.equals(startTime)) {
				result += " - " + endTime;
			}
		}
		
		return result;
	}
	
	public static String formatModuleRange(ContentRequest request, AppSettings settings) {
		return formatAttributeRange(request.getTemplateId(), request.getModuleId(), settings);
	}
	
	/**
	 * Keeps characters 2 to 4 (the colon and minutes) of an "HH:mm" value: "00:15" gives
	 * "12:15am", "12:30" gives "12:30pm" and "13:05" gives "1:05pm". Input under five characters
	 * gives "", and a non-numeric hour throws NumberFormatException.
	 */
	public static String formatTime(String s) {
		
		String hourMinute = "";
		
		if (s != null && s.length() >= 5) {
			
			int hours = Integer.parseInt(s.substring(0, 2));
			
			if (hours < 12) {
				hourMinute = (hours == 0 ? 12 : hours) + s.substring(2, 5) + "am";
			} else if (hours > 12) {
				hourMinute = (hours - 12) + s.substring(2, 5) + "pm";
			} else {
				hourMinute = hours + s.substring(2, 5) + "pm";
			}
		}
		
		return hourMinute;
	}
	
	/**
	 * Uses the same joining rule as formatAttributeRange, applied to raw time strings.
	 */
	public static String formatTimeRange(String startTime, String endTime) {
		
		String result = "";
		
		String start = formatTime(startTime);
        String end = formatTime(endTime);
        
        if (start != null && start.length() != 0) {
        	
        	result = start;
    		
    		if (end != null && end.length() != 0 && !end.equals(start)) {
    			result += " - " + end;
    		}
        }
        
        return result;
	}
	
	/**
	 * Parses "yyyy-MM-dd", or "yyyy-MM-dd hh:mm" when time is set, and rewrites it as an unpadded
	 * day, full English month and year, plus h:mm and an am/pm marker when timed. Parse failures
	 * give "".
	 */
	public static String formatDate(String inputDate, boolean time) {
		String result = "";
		
		try {
			if (time) {
		        Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.ENGLISH).parse(inputDate);
		        result = new SimpleDateFormat("d MMMM yyyy h:mmaaa", Locale.ENGLISH).format(d);
			} else {
		        Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(inputDate);
		        result = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(d);
			}
	    }catch(Exception e) { 
	    }
		
		return result;
	}
	
	/**
	 * The same day shows only the time, and the previous day-of-year in the same year gets
	 * "Yesterday at". Other days this year drop the year, and other years include it.
	 */
	public static String formatRelativeTime(Calendar calendar) {
		
		String result;
		
        Calendar now = Calendar.getInstance();
        int currentDay = now.get(Calendar.DAY_OF_YEAR);
        int dateDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = now.get(Calendar.YEAR);
        int dateYear = calendar.get(Calendar.YEAR);
        
        if (currentYear == dateYear) {
	        if (currentDay == dateDay) {
	            result = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(calendar.getTime());
	        } else if ((currentDay - 1) == dateDay) {
	            result = new SimpleDateFormat("'Yesterday at' h:mm a", Locale.ENGLISH).format(calendar.getTime());
	        } else {
	            result = new SimpleDateFormat("dd MMM 'at' h:mm a", Locale.ENGLISH).format(calendar.getTime());
	        }
        } else {
        	result = new SimpleDateFormat("dd MMM yyyy 'at' h:mm a", Locale.ENGLISH).format(calendar.getTime());
        }
        
        return result;
	}
	
	/**
	 * True only when attribute 121 parses within ±180 and attribute 120 within ±90. Blank values
	 * or parse errors give false.
	 */
	public static boolean hasValidLocation(AppSettings settings, int templateId, int moduleId) {
		
		try {
			boolean result = false;
			
			String latitudeString = settings.getString(templateId, moduleId, 121);
			if (latitudeString != null && latitudeString.length() != 0) {
				float latitudeValue = Float.parseFloat(latitudeString);
				if (!(latitudeValue > 180 || latitudeValue < -180)) 
				{
					String longitudeString = settings.getString(templateId, moduleId, 120);
					if (longitudeString != null && longitudeString.length() != 0) {
						float longitudeValue = Float.parseFloat(longitudeString);
						result = !(longitudeValue > 90 || longitudeValue < -90);
					}
				}
			}
			
			return result;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static String withHttpScheme(String v) {
		// The scheme check is case-sensitive.
		return (!v.startsWith("http://") && !v.startsWith("https://")) ? "http://" + v : v;
	}
	
	public static String formatTemperature(String temp) {
		
		String result = "";
		
		try {
			// Both values are truncated by int casts after conversion, so "21.6" shows 21°c and
			// 70°f (from 70.88).
			float celsius = Float.parseFloat(temp);
			float fahrenheit = 1.8F * celsius + 32.0F;
			
			result = String.format(Locale.ENGLISH, "%d°c %s  |   %d°f", (int)celsius, ((int)celsius < 10 && (int)celsius >= 0) ? "  " : "", (int)fahrenheit);
		} catch (Exception e) {}
		
		return result;
	}
	
	/**
	 * Unknown keywords, "wind" and "fog" all keep the cloudy default.
	 */
	public static int weatherIconFor(String icon) {
		
		int result = R.drawable.w_cloudy;
		
		if (icon.equals("clear-day")) {
			result = R.drawable.w_clear_day;
		} else if (icon.equals("clear-night")) {
			result = R.drawable.w_clear_night;
		} else if (icon.equals("partly-cloudy-day")) {
			result = R.drawable.w_slightly_cloudy_day;
		} else if (icon.equals("partly-cloudy-night")) {
			result = R.drawable.w_slightly_cloudy_night;
		} else if (icon.equals("cloudy")) {
			result = R.drawable.w_cloudy;
		} else if (icon.equals("rain")) {
			result = R.drawable.w_rain;
		} else if (icon.equals("snow")) {
			result = R.drawable.w_snow;
		} else if (icon.equals("sleet")) {
			result = R.drawable.w_sleet;
		} else if (icon.equals("wind")) {
			// keeps the cloudy icon
		} else if (icon.equals("fog")) {
			// keeps the cloudy icon
		}
		
		return result;
	}
	
	public static String withHashPrefix(String v) {
		// "ff0000" and "#ff0000" both yield "#ff0000".
		return v.startsWith("#") ? v : "#" + v;
	}
	
}
