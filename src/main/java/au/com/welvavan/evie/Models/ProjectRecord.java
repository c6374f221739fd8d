/*
 * Holds one project's row from the projects database and moves it in and out through loadProject,
 * saveProject and saveWithAccessTime. Static helpers read or write single columns by project id,
 * and take the current project from AppSettings when no id is given. Each method opens the
 * database, runs one statement and closes it. The helpers and loadProject swallow exceptions and
 * fall back to false or to no change, while the two save methods let exceptions reach the caller.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import java.util.Date;

public class ProjectRecord {
    public String projectId;
    public String name;
    public String shortDescription;
    public String apiAddress;
    /**
     * Fields given defaults here keep them when loadProject finds no row. Name, shortDescription
     * and apiAddress stay null in that case.
     */
    public String delegateId = "";
    public String languageCode = "";
    public int passwordAccess = 0;
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String icon = "";

    /**
     * Returns an empty string when the current project has no stored row, because loadProject then
     * leaves delegateId at its default.
     */
    public static String getCurrentDelegateId(Context context) {
        ProjectRecord project = new ProjectRecord();
        project.loadProject(context, AppSettings.getInstance(context).projectId);
        return project.delegateId;
    }

    public static String getDelegateId(Context context, String projectId) {
        ProjectRecord project = new ProjectRecord();
        project.loadProject(context, projectId);
        return project.delegateId;
    }

    public static void deleteProject(Context context, String projectId) {
        SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));
        try {
            // The id is bound as a parameter rather than spliced into the SQL text. An unknown id
            // deletes nothing, and errors are ignored.
            db.execSQL("DELETE FROM project WHERE project_id = ?", new Object[]{projectId});
        } catch (Exception e) {

        } finally {
            if(db != null) {
                db.close();
            }
        }
    }

    public static void enablePasswordAccess(Context context) {
        SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));

        try {
            // Acts only on the project whose id AppSettings currently holds; hasPasswordAccess
            // reads the same flag back.
            db.execSQL("UPDATE project SET password_access = 1 WHERE project_id = ?", new Object[]{AppSettings.getInstance(context).projectId});
        } catch (Exception e) {

        } finally {
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns true only if a row with this id is found. A failed query also returns false, so
     * false does not prove the row is absent.
     */
    public static boolean projectExists(Context context, String projectId) {
        SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM project WHERE project_id = ?", new String[]{projectId});
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            if(db != null) {
                db.close();
            }
        }
        return false;
    }

    public static void clearApiAddress(Context context, String projectId) {
        SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));
        try {
            // Sets the address to an empty string rather than NULL, so a later loadProject gives
            // apiAddress "" for this project.
            db.execSQL("UPDATE project SET api_address = '' WHERE project_id = ?", new Object[]{projectId});
        } catch (Exception e) {

        } finally {
            if(db != null) {
                db.close();
            }
        }
    }

    public static boolean hasPasswordAccess(Context context) {
        SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));

        try {
            Cursor cursor = db.rawQuery("SELECT password_access FROM project WHERE project_id = ?", new String[]{AppSettings.getInstance(context).projectId});

            if (cursor != null && cursor.moveToFirst()) {
                // Only a stored 1 counts as enabled. A 0, any other number, or no row for the
                // current project all give false.
                boolean enabled = cursor.getInt(0) == 1;
                cursor.close();
                return enabled;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            if(db != null) {
                db.close();
            }
        }
        return false;
    }

    public boolean isDelegateIdValid() {
        // Checks length alone: any 36-character id passes whatever its characters, and the empty
        // default fails.
        return this.delegateId.length() == 36;
    }

    public boolean loadProject(Context context, String projectId) {
        // projectId is set before the query, so it keeps the requested id even when no row is
        // found and the method returns false.
        this.projectId = projectId;

        SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.projectsDatabasePath(context));
        try {
            Cursor cursor = db.rawQuery(
                    "SELECT name,short_description,api_address,delegate_id,language_code,password_access, first_name, last_name, email, icon FROM project WHERE project_id = ?",
                    new String[]{projectId});
            // Only the first matching row is read, and columns are taken by position in the SELECT
            // order.
            if (cursor != null && cursor.moveToFirst()) {
                this.name = cursor.getString(0);
                this.shortDescription = cursor.getString(1);
                this.apiAddress = cursor.getString(2);
                this.delegateId = cursor.getString(3);
                this.languageCode = cursor.getString(4);
                this.passwordAccess = cursor.getInt(5);
                this.firstName = cursor.getString(6);
                this.lastName = cursor.getString(7);
                this.email = cursor.getString(8);
                this.icon = cursor.getString(9);
                cursor.close();

                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            if(db != null) {
                db.close();
            }
        }
        return false;
    }

    public void saveProject(Context context) {
        SQLiteDatabase db = AppStorage.openDatabase(
                DatabasePaths.projectsDatabasePath(context)
        );

        // REPLACE deletes any row that clashes on a unique key before inserting. A column not
        // listed here, such as last_access, therefore does not keep its old value when a row is
        // overwritten.
        db.execSQL(
                "REPLACE INTO project (project_id,name,short_description,api_address,delegate_id,language_code,password_access, first_name, last_name, email, icon) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        this.projectId,
                        this.name,
                        this.shortDescription,
                        this.apiAddress,
                        this.delegateId,
                        this.languageCode,
                        this.passwordAccess,
                        this.firstName,
                        this.lastName,
                        this.email,
                        this.icon
                }
        );

        if (db != null) {
            db.close();
        }
    }

    // saveWithAccessTime records the current time as a last access time
    public void saveWithAccessTime(Context context) {
        // Year-month-day with a 24-hour clock sorts as text in time order. That lets ORDER BY
        // last_access DESC list the latest project first.
        String now = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();

        SQLiteDatabase db = AppStorage.openDatabase(
                DatabasePaths.projectsDatabasePath(context)
        );

        db.execSQL(
                "REPLACE INTO project (project_id,name,short_description,api_address,delegate_id,language_code,password_access, first_name, last_name, email, last_access, icon) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        this.projectId,
                        this.name,
                        this.shortDescription,
                        this.apiAddress,
                        this.delegateId,
                        this.languageCode,
                        this.passwordAccess,
                        this.firstName,
                        this.lastName,
                        this.email,
                        now,
                        this.icon
                }
        );

        if (db != null) {
            db.close();
        }
    }
}
