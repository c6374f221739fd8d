/*
 * Reads every stored project from the projects database, most recently accessed first, and returns
 * them as LocationItem objects. Any failure is logged and ends the read, and whatever items were
 * gathered so far are returned, possibly none.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class  ProjectListLoader {
    public static ArrayList<LocationItem> loadAllProjects(Context context) {
        String sqlCommand = String.format(Locale.ENGLISH,
                "SELECT project_id, name, short_description, icon FROM project ORDER BY last_access DESC");
        ArrayList<LocationItem> locationItems = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));
            Cursor cursor = db.rawQuery(sqlCommand, null);
            if ((cursor != null)  && (cursor.moveToFirst())) {
                do {
                    LocationItem location = new LocationItem();

                    // Columns are copied by position in the SELECT order, so index 0 is project_id
                    // and index 3 is icon. Changing the query means changing these indexes.
                    location.name = cursor.getString(0);
                    location.address = cursor.getString(1);
                    location.website = cursor.getString(2);
                    location.imageUrl = cursor.getString(3);

                    locationItems.add(location);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("LOAD","getAllAvailableApps: " + e.getMessage());
        } finally {
            // Closing in finally releases the database whether the read succeeded or threw.
            if(db != null) {
                db.close();
            }
        }

        return locationItems;
    }

}
