/*
 * Only case is ignored, with no locale or accent rules, and every name has to be non-null.
 */
package au.com.welvavan.evie.Models;

import java.util.Comparator;

/**
 * Sorts locations by name, ignoring case.
 */
final class LocationNameComparator implements Comparator<LocationItem> {

	@Override
	public int compare(LocationItem lhs, LocationItem rhs) {
		return lhs.name.compareToIgnoreCase(rhs.name);
	}
}
