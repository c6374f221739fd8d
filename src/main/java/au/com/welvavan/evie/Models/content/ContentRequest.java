package au.com.welvavan.evie.Models.content;

import java.util.ArrayList;

/**
 * One module of the project, named by its module id and template id. Registry rows also carry
 * their parent and, for libraries, the source and reference ids of the library file.
 */
public class ContentRequest {

	private int moduleId;
	private int templateId;

	int parentModuleId = 0;
	int parentPageId = 0;
	int sourceId = 0;
	int referenceId = 0;

	// Library items shown under this item, filled by LibraryRegistry.getItems / getGroupItems.
	public ArrayList<ContentRequest> libraryItems;

	public ContentRequest(int moduleId, int templateId) {
		this.moduleId = moduleId;
		this.templateId = templateId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public int getParentModuleId() {
		return parentModuleId;
	}

	public int getParentPageId() {
		return parentPageId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public int getReferenceId() {
		return referenceId;
	}
}
