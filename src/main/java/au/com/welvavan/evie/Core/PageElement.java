/*
 * Holds one element description read from a JSON object; readJson overwrites all four fields and
 * throws JSONException if a required key is missing or cannot be read as the expected type.
 */
package au.com.welvavan.evie.Core;

import org.json.JSONException;
import org.json.JSONObject;

public class PageElement {
	public String name;
	public int type = 0;
	public int subType = 0;
	public int resourceId = 0;
	
	public PageElement() {
	}
	
	public void readJson(JSONObject rootNode) throws JSONException {
		this.name = rootNode.getString("elementName");
		this.type = rootNode.getInt("elementType");
		this.subType = rootNode.getInt("subType");
		this.resourceId = rootNode.getInt("resourceId");
	}
}
