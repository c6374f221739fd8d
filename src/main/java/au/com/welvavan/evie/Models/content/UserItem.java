package au.com.welvavan.evie.Models.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DatabasePaths;

/**
 * The user's flags for one module, kept in module_status of the user database: favourite is the
 * bookmark, selected the item's selection.
 */
public class UserItem {

	final int moduleId;
	final int templateId;

	public boolean favourite = false;
	public boolean selected = false;

	UserItem(int moduleId, int templateId) {
		this.moduleId = moduleId;
		this.templateId = templateId;
	}

	public void save(Context context) {
		SQLiteDatabase user_db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(context));

		try {
			user_db.execSQL("REPLACE INTO module_status (module_id, template_id, bookmarked, selected) VALUES (?, ?, ?, ?)",
					new Object[]{moduleId, templateId, favourite ? 1 : 0, selected ? 1 : 0});
		} catch (Exception e) {
			Log.e("Database", "MSG: " + e.getMessage());
		} finally {
			if (user_db != null)
				user_db.close();
		}
	}
}
