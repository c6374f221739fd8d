/*
 * Holds one location entry with its place, date range and coordinates. Its static helpers sort
 * lists of entries in place by name, date or distance from a given point, and distance sorting
 * first stores each entry's distance.
 */
package au.com.welvavan.evie.Models;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class LocationItem {
	
	/**
	 * Only valid after computeDistance has run; sortByDistance fills it for every item before
	 * sorting.
	 */
	public float distance;
	public int rank;
	
	public String name;
	public String description;
	public String address;
	public String suburb;
	public String imageUrl;
	public String website;
	
	public Date startDate;
	public Date endDate;
	
	public Double latitude;
	public Double longitude;
		
	public static void sortByName(ArrayList<LocationItem> locationItems) {
		
		Collections.sort(locationItems, new LocationNameComparator());		
	}
	
	public static void sortByDistance(ArrayList<LocationItem> locationItems, double latitude, double longitude) {

		// compute distance from current location for each item
		for (LocationItem locationItem : locationItems) {
			locationItem.computeDistance(latitude, longitude);
		}

		Collections.sort(locationItems, new LocationDistanceComparator());		
	}
	
	public static void sortByDate(ArrayList<LocationItem> locationItems) {
		
		Collections.sort(locationItems, new LocationDateComparator());		
	}
	
	// format the date range or a single date if start and end dates match
	public String formatDateRange(SimpleDateFormat dateFormatter) {
	
		// Date.equals compares exact milliseconds, so two times on the same day still produce a
		// range; a null startDate throws NullPointerException.
		if (startDate.equals(endDate)) {
			return dateFormatter.format(startDate);
		} else {
			return String.format("%s - %s", dateFormatter.format(startDate), dateFormatter.format(endDate));
		}
	}
	
	public void computeDistance(double latitude, double longitude) {
		float[] results = new float[1];
		// The item's boxed coordinates are unboxed here, so a null latitude or longitude throws
		// NullPointerException; results[0] receives the distance in metres.
		Location.distanceBetween(latitude, longitude, this.latitude, this.longitude, results);
		distance = results[0];
	}

}
