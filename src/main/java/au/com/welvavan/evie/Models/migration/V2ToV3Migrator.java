package au.com.welvavan.evie.Models.migration;

import android.database.sqlite.SQLiteDatabase;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppStorage;

/**
 * Carries a v2 user database into a fresh v3 copy: the bookmarks of module_status (v2 has no
 * selected column, so every item starts unselected) and the favourite attendees. The v2 file
 * is left as it is.
 */
public class V2ToV3Migrator {

	public static boolean migrate(String v2Path, String v3Path) {
		SQLiteDatabase db = AppStorage.openDatabase(v3Path);
		boolean attached = false;

		try {
			db.execSQL("ATTACH DATABASE ? AS v2", new Object[]{v2Path});
			attached = true;

			db.beginTransaction();
			try {
				db.execSQL("INSERT OR REPLACE INTO module_status (module_id, template_id, bookmarked, selected) SELECT module_id, template_id, bookmarked, 0 FROM v2.module_status");
				db.execSQL("INSERT OR REPLACE INTO fav_attendee (attendee_id) SELECT attendee_id FROM v2.fav_attendee");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		} catch (Exception e) {
			AppLog.logInfo("Migration to v3 failed " + e.getMessage());
			return false;
		} finally {
			if (db != null) {
				if (attached)
					db.execSQL("DETACH DATABASE v2");
				db.close();
			}
		}
	}
}
