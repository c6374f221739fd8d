/*
 * Builds a page layout description from JSON. readJson first fills the type and flag fields, then
 * parses an optional subheader element list and an optional list of content groups, where each
 * group is a list of PageElement. Required integer keys throw JSONException if absent, while
 * notesType, favType and shareType fall back to 0. findElement searches the parsed groups, so it
 * depends on readJson having run, because contentGroups starts as null.
 */
package au.com.welvavan.evie.Core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTemplate {
	public int templateId = 0;
	public int parentTemplateId = 0;
	public int childTemplateId = 0;
	public int pageType = 0;
	public int pageStyle = 0;
	public int headerType = 0;
	public boolean hasBanner = false;
	public boolean hasDocuments = false;
	public int categoryType = 0;
	public int notesType = 0;
	public int favType = 0;
	public int shareType = 0;
	
	public ArrayList<PageElement> subheaderElements = null;
	public ArrayList<ArrayList<PageElement>> contentGroups = null;
	
	/**
	 * Parses the entries in array order. An empty array gives an empty list, and a non-object
	 * entry throws JSONException.
	 */
	private ArrayList<PageElement> parseElements(JSONArray array) throws JSONException {
		ArrayList<PageElement> elements = new ArrayList<PageElement>();
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject elementNode = array.getJSONObject(i);
			PageElement element = new PageElement();
			element.readJson(elementNode);
			elements.add(element);
		}
		
		return elements;
	}
	
	// Returns the first element of the given type across all content groups, or null
	public PageElement findElement(int type) {
		// Groups, and the elements within each group, are scanned in stored order, so when several
		// elements share a type the earliest one is returned.
		for (ArrayList<PageElement> group : contentGroups) {
			for (PageElement e : group) {
				if (e.type == type) {
					return e;
				}
			}
		}
		
		return null;
	}
	
	public PageTemplate() {
	}
	
	public void readJson(JSONObject rootNode) throws JSONException {
		this.templateId = rootNode.getInt("templateId");
		this.parentTemplateId = rootNode.getInt("parentTemplateId");
		this.childTemplateId = rootNode.getInt("childTemplateId");
		this.pageType = rootNode.getInt("pageType");
		this.pageStyle = rootNode.getInt("pageStyle");
		this.headerType = rootNode.getInt("headerType");
		// Only the value 1 counts as true, so 0, 2 or any other number gives false.
		this.hasBanner = (rootNode.getInt("hasBanner") == 1);
		this.hasDocuments = (rootNode.getInt("hasDocuments") == 1);
		this.categoryType = rootNode.getInt("categoryType");
		
		if (rootNode.has("notesType")) {
			this.notesType = rootNode.getInt("notesType");
		} else {
			this.notesType = 0;
		}
		
		if (rootNode.has("favType")) {
			this.favType = rootNode.getInt("favType");
		} else {
			this.favType = 0;
		}
		
		if (rootNode.has("shareType")) {
			this.shareType = rootNode.getInt("shareType");
		} else {
			this.shareType = 0;
		}
		
		// Parse subheader elements
		if (rootNode.has("subheaderElements")) {
			JSONArray subheaderElementsArr = rootNode.getJSONArray("subheaderElements");
			this.subheaderElements = parseElements(subheaderElementsArr);
		} else {
			// An absent key gives an empty list rather than null, so callers can iterate without a
			// null check.
			this.subheaderElements = new ArrayList<PageElement>();
		}
		
		// Parse content element groups
		this.contentGroups = new ArrayList<ArrayList<PageElement>>();
		if (rootNode.has("contentGroups")) {
			JSONArray contentGroupsArr = rootNode.getJSONArray("contentGroups");
			for (int i = 0; i < contentGroupsArr.length(); i++) {
				JSONArray elementsArr = contentGroupsArr.getJSONArray(i);
				this.contentGroups.add(parseElements(elementsArr));
			}
		}
	}
}
