package au.com.welvavan.evie.Models.content;

import android.content.Context;
import android.database.Cursor;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DatabasePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The project's module registry (res_module), the libraries its pages need (res_library) and the
 * images and layouts it names, read from the project database.
 */
public class LibraryRegistry {

	/**
	 * A page is available when none of its libraries is still missing from app storage.
	 */
	public static boolean isAvailable(Context context, int templateId, int moduleId) {
		return getPendingItems(context, templateId, moduleId).size() == 0;
	}

	/**
	 * True only for a registered module that is switched off; unknown modules are loaded.
	 */
	public static boolean shouldSkipLoad(Context context, int templateId, int moduleId) {
		ArrayList<Integer> values = readInts(context, "SELECT enabled FROM res_module WHERE template_id = ? AND module_id = ?", templateId, moduleId);
		return values.size() > 0 && values.get(0) == 0;
	}

	/**
	 * The content a module stands for: the module it belongs to. Null when it has none.
	 */
	public static ContentRequest getContent(Context context, int templateId, int moduleId) {
		ArrayList<ContentRequest> rows = readRequests(context, "SELECT parent_module_id, parent_template_id FROM res_module WHERE template_id = ? AND module_id = ? AND parent_module_id > 0", templateId, moduleId);
		return rows.size() > 0 ? rows.get(0) : null;
	}

	/**
	 * The registry entry of a module with its parent, or null when the module is not registered.
	 */
	public static ContentRequest getLibrary(Context context, int moduleId, int pageId) {
		ArrayList<ContentRequest> rows = readRequests(context, "SELECT module_id, template_id, parent_module_id, parent_template_id FROM res_module WHERE module_id = ? AND template_id = ?", moduleId, pageId);
		return rows.size() > 0 ? rows.get(0) : null;
	}

	/**
	 * Items of template contentId under the given module, in sort order.
	 */
	public static ArrayList<ContentRequest> getItems(Context context, int templateId, int moduleId, int contentId) {
		return readRequests(context, "SELECT module_id, template_id FROM res_module WHERE parent_template_id = ? AND parent_module_id = ? AND template_id = ? ORDER BY sort_order", templateId, moduleId, contentId);
	}

	/**
	 * As getItems, limited to one group.
	 */
	public static ArrayList<ContentRequest> getGroupItems(Context context, int contentId, int templateId, int moduleId, int groupId) {
		return readRequests(context, "SELECT module_id, template_id FROM res_module WHERE parent_template_id = ? AND parent_module_id = ? AND template_id = ? AND group_id = ? ORDER BY sort_order", templateId, moduleId, contentId, groupId);
	}

	/**
	 * Every library the project's pages need.
	 */
	public static ArrayList<ContentRequest> getLibraries(Context context) {
		return readRequests(context, "SELECT module_id, template_id, 0, 0, source_id, reference_id FROM res_library");
	}

	/**
	 * Libraries of a page whose file is not yet in app storage; they are loaded before the page.
	 */
	public static ArrayList<ContentRequest> getPendingItems(Context context, int templateId, int moduleId) {
		ArrayList<ContentRequest> pending = new ArrayList<ContentRequest>();

		for (ContentRequest library : readRequests(context, "SELECT module_id, template_id, 0, 0, source_id, reference_id FROM res_library WHERE template_id = ? AND module_id = ?", templateId, moduleId)) {
			String name = AppSettings.buildLibraryName(context, library.getSourceId(), library.getReferenceId(), 190);
			File file = AppStorage.getFile(context, String.format(Locale.ENGLISH, "%s.eel", name));

			if (file == null || !file.exists()) {
				pending.add(library);
			}
		}

		return pending;
	}

	/**
	 * Image names fetched from the project's own server.
	 */
	public static ArrayList<String> getImages(Context context) {
		return readStrings(context, "SELECT DISTINCT name FROM res_image WHERE cached = 0");
	}

	/**
	 * Image names fetched from the shared image store.
	 */
	public static ArrayList<String> getCachedImages(Context context) {
		return readStrings(context, "SELECT DISTINCT name FROM res_image WHERE cached = 1");
	}

	/**
	 * Template ids of the project's modules; each has a "<id>.elf" layout.
	 */
	public static ArrayList<Integer> getLayouts(Context context) {
		return readInts(context, "SELECT DISTINCT template_id FROM res_module");
	}

	private static String[] toArgs(int... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = Integer.toString(values[i]);
		}
		return args;
	}

	/**
	 * Rows of (module_id, template_id[, parent_module_id, parent_template_id[, source_id, reference_id]]).
	 */
	private static ArrayList<ContentRequest> readRequests(Context context, String query, int... values) {
		return AppStorage.readRows(DatabasePaths.projectDatabasePath(context), query, toArgs(values), new AppStorage.RowReader<ContentRequest>() {
			@Override
			public ContentRequest read(Cursor r) {
				ContentRequest request = new ContentRequest(r.getInt(0), r.getInt(1));
				if (r.getColumnCount() > 2) {
					request.parentModuleId = r.getInt(2);
					request.parentPageId = r.getInt(3);
				}
				if (r.getColumnCount() > 4) {
					request.sourceId = r.getInt(4);
					request.referenceId = r.getInt(5);
				}
				return request;
			}
		});
	}

	private static ArrayList<Integer> readInts(Context context, String query, int... values) {
		ArrayList<Integer> results = new ArrayList<Integer>();
		for (String value : readStrings(context, query, values)) {
			results.add(Integer.parseInt(value));
		}
		return results;
	}

	private static ArrayList<String> readStrings(Context context, String query, int... values) {
		return AppStorage.readRows(DatabasePaths.projectDatabasePath(context), query, toArgs(values), new AppStorage.RowReader<String>() {
			@Override
			public String read(Cursor r) {
				return r.isNull(0) ? null : r.getString(0);
			}
		});
	}
}
