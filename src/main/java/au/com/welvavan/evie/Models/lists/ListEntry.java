package au.com.welvavan.evie.Models.lists;

import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * One menu grid entry: the menu item's own module (caption and image) and the page it opens.
 */
public class ListEntry {
	public ContentRequest page;
	public ContentRequest target;

	public ListEntry(ContentRequest page, ContentRequest target) {
		this.page = page;
		this.target = target;
	}
}
