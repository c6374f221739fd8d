/*
 * Orders by startDate's own compareTo, so every item needs a non-null startDate.
 */
package au.com.welvavan.evie.Models;

import java.util.Comparator;

/**
 * Sorts locations by start date, earliest first.
 */
final class LocationDateComparator implements Comparator<LocationItem> {

	@Override
	public int compare(LocationItem lhs, LocationItem rhs) {
		return lhs.startDate.compareTo(rhs.startDate);
	}
}
