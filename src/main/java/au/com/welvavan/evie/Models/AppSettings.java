/*
 * Loads the current project's record and every row of res_attribute and res_image into two
 * in-memory maps once, then answers lookups by (template, module, id) from those maps without
 * reading the database again. Position maps and document lists are queried on each call, and each
 * call opens and closes the project database. The static helpers go through getInstance, so the
 * first call of any of them triggers the full load. After the project changes, clearCache has to
 * run before the next lookup, or the old project's values and ids are still served. API request
 * bodies are built from the cached project and delegate ids.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * The current project's settings and module attributes, read from its project database and kept
 * until clearCache. App-wide values live in the attribute store under template 0: module 0 holds
 * the settings, module 1 the colours and module 2 the translated strings; module 0 of any other
 * template holds that template's settings.
 */
public class AppSettings {

    /**
     * Created on first use; getInstance and clearCache are synchronized on the class, so they
     * never interleave.
     */
    private static AppSettings instance;

    public String projectId;
    public String currentDelegateId;
    private String apiAddress;
    private Context context;
    /**
     * Keyed by "template/module/attribute", so template 0, module 2, attribute 15 is stored under
     * "0/2/15". Values stay raw strings, and the typed getters parse them on every call.
     */
    private HashMap<String, String> attributes = new HashMap<String, String>();
    /**
     * Image file names from res_image, using the same key scheme as attributes.
     */
    private HashMap<String, String> images = new HashMap<String, String>();

    private AppSettings(Context context) {
        // Holding the application context means the long-lived singleton does not keep an activity
        // alive; the passed context is used only when the application context is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        projectId = AppStorage.getAccountId(context);

        // The project record supplies the delegate id and the API address that the request
        // builders and getServerAddress use later.
        ProjectRecord project = new ProjectRecord();
        project.loadProject(context, projectId);
        currentDelegateId = project.delegateId;
        apiAddress = project.apiAddress;

        // Both tables are read in full here. A failure is only logged, so the maps keep whatever
        // rows were read before it, and lookups then return "" instead of throwing.
        SQLiteDatabase db = AppStorage.openDatabase(context);
        try {
            Cursor r = db.rawQuery("SELECT template_id, module_id, attribute_id, value FROM res_attribute", null);
            while (r.moveToNext()) {
                // When two rows share a key, the later row overwrites the earlier one.
                attributes.put(key(r.getInt(0), r.getInt(1), r.getInt(2)), r.getString(3));
            }
            r.close();
            r = db.rawQuery("SELECT template_id, module_id, image_id, name FROM res_image", null);
            while (r.moveToNext()) {
                images.put(key(r.getInt(0), r.getInt(1), r.getInt(2)), r.getString(3));
            }
            r.close();
        } catch (Exception e) {
            AppLog.logInfo("Loading settings failed " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * The context matters only on the first call; later calls return the cached instance whatever
     * context they pass.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    // The next getInstance reads the project and its database again.
    public static synchronized void clearCache() {
        instance = null;
    }

    /**
     * The slashes keep keys apart: (1, 23, 4) gives "1/23/4" while (12, 3, 4) gives "12/3/4",
     * which would collide without a separator.
     */
    private static String key(int templateId, int moduleId, int attributeId) {
        return templateId + "/" + moduleId + "/" + attributeId;
    }

    // Attribute of a module; "" when it has none.
    public String getString(int templateId, int moduleId, int attributeId) {
        String value = attributes.get(key(templateId, moduleId, attributeId));
        return value != null ? value : "";
    }

    public String getString(ContentRequest request, int attributeId) {
        return getString(request.getTemplateId(), request.getModuleId(), attributeId);
    }

    // Translated string of the project.
    public String getString(int stringId) {
        return getString(0, 2, stringId);
    }

    // 0 when blank or not a number.
    public int getInt(int templateId, int moduleId, int attributeId) {
        try {
            // Trimming first lets " 12 " parse to 12, while "12px" or an empty value falls through
            // to 0.
            return Integer.parseInt(getString(templateId, moduleId, attributeId).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Property of a page given as (module, page template), the order of ContentRequest.
    public int getPageProperty(int moduleId, int pageId, int propertyId) {
        // The arguments are swapped here: pageId fills the template slot and moduleId the module
        // slot, so getPageProperty(5, 3, 7) reads key "3/5/7".
        return getInt(pageId, moduleId, propertyId);
    }

    public boolean getModuleBoolean(int templateId, int moduleId, int attributeId) {
        String value = getString(templateId, moduleId, attributeId).trim();
        // Only "1" or "true" in any case counts as true; "yes", "0" and a missing value all give
        // false.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /**
     * Project-wide switches are kept in template 0, module 0.
     */
    public boolean isEnabled(int settingId) {
        return getModuleBoolean(0, 0, settingId);
    }

    // Colour of the project ("#RRGGBB" or "#AARRGGBB"); black when missing or unreadable.
    public int getColor(int colorId) {
        try {
            return Color.parseColor(getString(0, 1, colorId).trim());
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    // Image file name of a module; "" when it has none.
    public String getModuleImage(int templateId, int moduleId, int imageId) {
        String name = images.get(key(templateId, moduleId, imageId));
        return name != null ? name : "";
    }

    public int getTemplateSetting(int templateId, int settingId, int defaultValue) {
        // Only a blank value takes defaultValue. A value that is present but not a number, such as
        // "abc", gives 0 from getInt, not the default.
        return TextUtils.isEmpty(getString(templateId, 0, settingId).trim()) ? defaultValue : getInt(templateId, 0, settingId);
    }

    // The position the project maps this one to, or the same position.
    public Integer[] resolvePosition(int templateId, int moduleId) {
        // The result starts as the unmapped position, so a missing row, a database that cannot be
        // opened or a query error all return the input: (4, 9) with no row stays {4, 9}.
        Integer[] position = {templateId, moduleId};
        SQLiteDatabase db = AppStorage.openDatabase(context);
        try {
            Cursor r = db.rawQuery("SELECT target_template_id, target_module_id FROM position_map WHERE template_id = ? AND module_id = ?",
                    new String[]{Integer.toString(templateId), Integer.toString(moduleId)});
            if (r.moveToFirst()) {
                position = new Integer[]{r.getInt(0), r.getInt(1)};
            }
            r.close();
        } catch (Exception e) {
            AppLog.logInfo("Resolving position failed " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return position;
    }

    // True when the project lists the document.
    public boolean hasDocument(String path) {
        // This reads the table on every call instead of using the cached maps; any error counts as
        // not found.
        boolean found = false;
        SQLiteDatabase db = AppStorage.openDatabase(context);
        try {
            Cursor r = db.rawQuery("SELECT path FROM res_document WHERE path = ?", new String[]{path});
            found = r.moveToFirst();
            r.close();
        } catch (Exception e) {
            AppLog.logInfo("Document lookup failed " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return found;
    }

    // Image server: the project's own server when it has one, else the asset store.
    public String getServerAddress(boolean secure) {
        String address = TextUtils.isEmpty(apiAddress) ? ApiUrls.assetBase : apiAddress;
        // The slash is added before "images/" so that bases with and without a trailing slash join
        // the same way.
        if (!address.endsWith("/"))
            address += "/";
        if (!secure)
            address = address.replaceFirst("^https://", "http://");
        return address + "images/";
    }

    public String getLibraryName(ContentRequest library, int attributeId) {
        // This reads with the library's source id as the template and its reference id as the
        // module, not with the library's own template and module.
        return getString(library.getSourceId(), library.getReferenceId(), attributeId);
    }

    // Library file name held by the library's source module.
    public static String buildLibraryName(Context context, int sourceId, int referenceId, int attributeId) {
        return getInstance(context).getString(sourceId, referenceId, attributeId);
    }

    public String getUrl(int templateId, int moduleId, int attributeId) {
        return prepareUrl(context, getString(templateId, moduleId, attributeId));
    }

    // Fills the {projectId} and {delegateId} placeholders of a URL.
    public static String prepareUrl(Context context, String url) {
        if (url == null)
            return null;
        AppSettings settings = getInstance(context);
        // Each id is escaped with Uri.encode before it is inserted, and every occurrence of each
        // placeholder is replaced.
        return url.replace("{projectId}", Uri.encode(settings.projectId))
                .replace("{delegateId}", Uri.encode(settings.currentDelegateId));
    }

    // The body every API request starts from.
    public static JSONObject createRequestJson(Context context) {
        // Every body carries the ids cached by the last load, so after a project switch the body
        // follows the new project only once clearCache has run.
        AppSettings settings = getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("projectId", settings.projectId);
            json.put("delegateId", settings.currentDelegateId);
        } catch (JSONException e) {
            AppLog.logInfo(e.getMessage());
        }
        return json;
    }

    public static JSONObject createRequestJson(Context context, int apiVersion) {
        JSONObject json = createRequestJson(context);
        try {
            // The result is the base body with one extra field, apiVersion.
            json.put("apiVersion", apiVersion);
        } catch (JSONException e) {
            AppLog.logInfo(e.getMessage());
        }
        return json;
    }

    public static JSONObject buildDeviceJson(Context context) {
        JSONObject json = createRequestJson(context);
        try {
            // Adds the device's ANDROID_ID, model name and OS release on top of the base body.
            json.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("deviceModel", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            AppLog.logInfo(e.getMessage());
        }
        return json;
    }
}
