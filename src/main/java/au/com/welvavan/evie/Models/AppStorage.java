/*
 * Static helpers shared across the app: string settings in one private SharedPreferences file, the
 * app's files and database directories, opening and reading SQLite databases (each call opens the
 * database and closes it afterwards), copying bundled database assets on first use, and small URL,
 * name and screen-measure checks. Failures are logged and turned into null, false, 0 or an empty
 * list instead of being thrown, so callers have to check those results.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * App storage: key/value settings, files and directories, the databases and their bundled
 * copies, and a few screen measures.
 */
public class AppStorage {

    /**
     * Every key/value setting shares this one preferences file. Its name also fixes the database
     * directory through getDatabasePath.
     */
    private static final String PREFS_NAME = "EVENTAPP_SETTINGS";

    // The current project; its id also names the per-project databases.
    public static final String KEY_PROJECT_ID = "KEY_PROJECT_ID";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", never null.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns, and a call on
        // the UI thread waits for that write.
        prefs(context).edit().putString(key, value).commit();
    }

    // A missing or non-numeric value gives 0.
    public static int getIntSetting(Context context, String key) {
        try {
            return Integer.parseInt(getString(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAccountId(Context context) {
        return getString(context, KEY_PROJECT_ID);
    }

    // App storage directory for layouts, libraries, images and documents.
    public static File getDirectory(Context context) {
        return context.getFilesDir();
    }

    // The file in app storage, or null when no copy exists.
    public static File getFile(Context context, String name) {
        File file = new File(getDirectory(context), name);
        return file.exists() ? file : null;
    }

    // Files shared with other apps.
    public static File getExportDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable; files then go to
        // the internal files directory instead.
        return dir != null ? dir : getDirectory(context);
    }

    // Ends with a separator, as DatabasePaths appends file names to it.
    public static String getDatabaseDirectory(Context context) {
        // Only the parent of this path is used. mkdirs creates it so that copies into it can open
        // their target.
        File dir = context.getDatabasePath(PREFS_NAME).getParentFile();
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    // Null when the database cannot be opened (for example when its file does not exist).
    public static SQLiteDatabase openDatabase(String path) {
        try {
            // Without the CREATE flag a missing file fails to open instead of becoming a new empty
            // database, which is what produces the null return.
            return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            AppLog.logInfo("Unable to open database " + path + ": " + e.getMessage());
            return null;
        }
    }

    // The current project's database.
    public static SQLiteDatabase openDatabase(Context context) {
        return openDatabase(DatabasePaths.projectDatabasePath(context));
    }

    // Reads one value from a query row; null leaves the row out.
    public interface RowReader<T> {
        T read(Cursor r);
    }

    // The rows of the query on the database at path, as reader reads them. On an error it logs and
    // returns the rows read before it; the database is closed either way.
    public static <T> ArrayList<T> readRows(String path, String query, String[] args, RowReader<T> reader) {
        // A reader that returns null for two of five rows gives a list of three, in cursor order.
        ArrayList<T> results = new ArrayList<T>();
        SQLiteDatabase db = openDatabase(path);

        try {
            Cursor r = db.rawQuery(query, args);

            while (r.moveToNext()) {
                // The reader sees the cursor's current row; it should not move the cursor, because
                // the loop advances it and rows would be skipped.
                T row = reader.read(r);
                if (row != null)
                    results.add(row);
            }
            r.close();
        } catch (Exception e) {
            Log.e("Database", "MSG: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return results;
    }

    // Copies the bundled database asset over the file at path.
    public static boolean copyDatabase(Context context, String assetName, String path) {
        try {
            File target = new File(path);
            // Creates the database directory first so that FileOutputStream can open the target
            // inside it.
            target.getParentFile().mkdirs();
            InputStream in = context.getAssets().open(assetName);
            // FileOutputStream truncates an existing file, so this replaces a database in place.
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            // Returns true only after both streams have closed; any exception, including a missing
            // asset, gives false.
            return true;
        } catch (Exception e) {
            AppLog.logInfo("Unable to copy database " + assetName + ": " + e.getMessage());
            return false;
        }
    }

    // Copies the bundled database into the database directory under its own name unless it is there.
    public static boolean prepareDatabase(Context context, String name) {
        String path = getDatabaseDirectory(context) + name;
        // The asset and the stored file share the same name. The || skips the copy when the file
        // exists, so an existing database is never replaced here.
        return new File(path).exists() || copyDatabase(context, name, path);
    }

    // Posts the JSON and returns the parsed reply, or null on any failure.
    public static JSONObject postJson(JSONObject json, String url) {
        return JsonRequest.postJson(url, json);
    }

    // A reference starting with "/" is app-internal and resolves against the asset store.
    public static String resolveUrl(String url) {
        if (url != null && url.startsWith("/")) {
            // "/img/a.png" becomes assetBase followed by "img/a.png", with the leading slash
            // dropped; null and any other URL pass through unchanged.
            return ApiUrls.assetBase + url.substring(1);
        }
        return url;
    }

    // A file name without path parts.
    public static boolean isValidName(String name) {
        // Rejects names such as "a/b", "a\b" or exactly ".."; names like "..." or "a..b" pass,
        // because only the exact ".." is refused.
        return !isBlank(name) && !name.contains("/") && !name.contains("\\") && !name.equals("..");
    }

    public static boolean isBlank(String value) {
        // A string of only whitespace counts as blank.
        return value == null || TextUtils.isEmpty(value.trim());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(int dp, Context context) {
        // Scales by display density and rounds to the nearest pixel: 10dp at density 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // Text size in sp to pixels.
    public static float toPixels(int sp, Context context) {
        // Uses the scaled density, so the result follows the user's font size setting; it is not
        // rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean hasTranslucentStatusBar() {
        // Translucent status bars are available from KitKat (API 19).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; when no such resource
        // exists the id is 0 and the height is reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // The parallax header moves views by translation, which needs Honeycomb.
    public static boolean isParallaxEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
