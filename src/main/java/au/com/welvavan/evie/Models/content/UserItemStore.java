package au.com.welvavan.evie.Models.content;

import android.content.Context;
import android.database.Cursor;

import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DatabasePaths;

import java.util.HashMap;

/**
 * Reads the user's stored flags (module_status) for modules.
 */
public class UserItemStore {

	/**
	 * The stored flags of the module, or a new unflagged item when none are stored.
	 */
	public static UserItem get(Context context, ContentRequest request) {
		HashMap<Integer, UserItem> items = read(context, "SELECT module_id, bookmarked, selected FROM module_status WHERE template_id = ? AND module_id = ?",
				request.getTemplateId(), request.getModuleId());
		UserItem item = items.get(request.getModuleId());

		return item != null ? item : new UserItem(request.getModuleId(), request.getTemplateId());
	}

	/**
	 * The stored flags of every module of the template, by module id.
	 */
	public static HashMap<Integer, UserItem> load(Context context, int templateId) {
		return read(context, "SELECT module_id, bookmarked, selected FROM module_status WHERE template_id = ?", templateId);
	}

	public static boolean hasSelections(Context context, int templateId) {
		for (UserItem item : load(context, templateId).values()) {
			if (item.selected)
				return true;
		}
		return false;
	}

	private static HashMap<Integer, UserItem> read(Context context, String query, final int templateId, int... moduleId) {
		HashMap<Integer, UserItem> items = new HashMap<Integer, UserItem>();
		String[] args = moduleId.length > 0
				? new String[]{Integer.toString(templateId), Integer.toString(moduleId[0])}
				: new String[]{Integer.toString(templateId)};

		for (UserItem item : AppStorage.readRows(DatabasePaths.userDatabasePath(context), query, args, new AppStorage.RowReader<UserItem>() {
			@Override
			public UserItem read(Cursor r) {
				UserItem item = new UserItem(r.getInt(0), templateId);
				item.favourite = r.getInt(1) == 1;
				item.selected = r.getInt(2) == 1;
				return item;
			}
		})) {
			items.put(item.moduleId, item);
		}

		return items;
	}
}
