/*
 * Pairs an item list with its title. The list is stored as passed, not copied, so later changes by
 * the caller show up here.
 */
package au.com.welvavan.evie.Models;

import au.com.welvavan.evie.Models.content.ContentRequest;

import java.util.ArrayList;

/**
 * A titled group of items, one page of a sectioned pager.
 */
public class ItemGroup {
	public ArrayList<ContentRequest> items;
	public String title;

	public ItemGroup(ArrayList<ContentRequest> items, String title) {
		this.items = items;
		this.title = title;
	}
}
