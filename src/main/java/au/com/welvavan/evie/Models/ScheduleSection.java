package au.com.welvavan.evie.Models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The bookmarked sessions of one day.
 */
public class ScheduleSection {

	private String title;
	private ArrayList<ScheduleItem> items = new ArrayList<ScheduleItem>();

	public ScheduleSection(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<ScheduleItem> getItems() {
		return items;
	}

	public void addItem(ScheduleItem item) {
		items.add(item);
	}

	/**
	 * Sorts the items by day and start time, earliest first when ascending.
	 */
	public void sortItems(final boolean ascending) {
		Collections.sort(items, new Comparator<ScheduleItem>() {
			@Override
			public int compare(ScheduleItem a, ScheduleItem b) {
				int order = a.getSortKey().compareTo(b.getSortKey());
				return ascending ? order : -order;
			}
		});
	}

	/**
	 * The section's day ("yyyy-MM-dd"), so sections sort by date, not by their written title.
	 */
	public String getSortKey() {
		return items.size() > 0 ? items.get(0).getDay() : "";
	}
}
