/*
 * Orders schedule sections by the natural ordering of their sort keys, as used when sorting
 * bookmarked sections.
 */
package au.com.welvavan.evie.Models;

import java.util.Comparator;

final class TitleComparator implements Comparator<ScheduleSection> {

	public int compareByTitle(ScheduleSection o1, ScheduleSection o2) {
		return o1.getSortKey().compareTo(o2.getSortKey());
	}

	@Override
	public int compare(ScheduleSection lhs, ScheduleSection rhs) {
		return compareByTitle(lhs, rhs);
	}
}
