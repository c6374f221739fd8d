/*
 * Float.compare gives a total order, placing NaN distances after all others and -0 before 0.
 */
package au.com.welvavan.evie.Models;

import java.util.Comparator;

/**
 * Sorts locations nearest first by their computed distance.
 */
final class LocationDistanceComparator implements Comparator<LocationItem> {

	@Override
	public int compare(LocationItem lhs, LocationItem rhs) {
		return Float.compare(lhs.distance, rhs.distance);
	}
}
