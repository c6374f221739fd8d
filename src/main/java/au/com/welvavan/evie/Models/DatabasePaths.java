/*
 * Builds per-account database file paths and makes sure each database file exists by copying a
 * bundled template into place when it is missing. The user database is also migrated from version
 * 2 to version 3 when a new version 3 file is created. escapeSql prepares string values for inline
 * SQL.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import au.com.welvavan.evie.Models.migration.V2ToV3Migrator;

public class DatabasePaths
{

    public static String userDatabasePath(Context context)
    {
        return userDatabasePathForVersion(context, 3);
    }

    public static String userDatabasePathForVersion(Context context, int version)
    {
        String userDbPath = AppStorage.getDatabaseDirectory(context);

        String accountId = AppStorage.getAccountId(context);
        // No separator is added, so the directory string must already end with one. Locale.ENGLISH
        // keeps the version digits ASCII, e.g. "user_v3_" followed by the account id and
        // ".sqlite".
        userDbPath += String.format(Locale.ENGLISH, "user_v%d_%s.sqlite", version, accountId);

        return userDbPath;
    }


    public static String escapeSql(String value)
    {
        // Doubles single quotes, so O'Brien becomes O''Brien; null becomes an empty string.
        return value != null ? value.replace("'", "''") : "";
    }

    public static void ensureProjectDatabase(Context c, String pDbPath)
    {

        // Ensure project DB path is not empty.
        if (pDbPath != null && pDbPath.length() > 0)
        {

            File projectDbFile = new File(pDbPath);

            // An existing file is kept as is; only a missing file is replaced by the template.
            if (!projectDbFile.exists())
            {
                // New Database for new users
                if (!AppStorage.copyDatabase(c, "project_v2.sqlite", pDbPath)) {
                    AppLog.logInfo("Failed to copy user database");
                }

            }
            else
            {
                AppLog.logInfo("Project Db Valid");
            }

        } else
        {
            AppLog.logInfo("user dbPath is null or empty");
        }
    }

    public static void ensureUserDatabase(Context c, String dbPath, String newPath)
    {

        // Ensure user DB path is not empty.
        if (dbPath != null && dbPath.length() > 0)
        {

            // The presence check is on newPath, while the emptiness check above is on dbPath.
            File newDbFile = new File(newPath);


            if (!newDbFile.exists())
            {
                AppLog.logInfo("No V3");

                // New Database for new users
                if (!AppStorage.copyDatabase(c, "user_v3.sqlite", newPath)) {
                    Log.e("EVENTAPP", "Failed to copy user database");
                } else {

                    // Migration runs only after a successful template copy, and only when an old
                    // version 2 file exists. An existing version 3 file is never migrated again.
                    File oldDbFile = new File(dbPath);

                    if (oldDbFile.exists())
                    {
                        V2ToV3Migrator.migrate(dbPath, newPath);
                    }

                }

            }
            else
            {
                AppLog.logInfo("V3 Valid");
            }

        } else
        {
            Log.e("EVENTAPP", "user dbPath is null or empty");
        }
    }

    public static String projectDatabasePath(Context c)
    {
        String projectDbPath = AppStorage.getDatabaseDirectory(c);

        String accountId = AppStorage.getAccountId(c);
        projectDbPath += String.format(Locale.ENGLISH, "project_v2_%s.sqlite", accountId);

        return projectDbPath;
    }


    public static void ensureProjectsDatabase(Context c, String dbPath)
    {

        // Ensure user DB path is not empty.
        if (dbPath != null && dbPath.length() > 0)
        {

            File dbFile = new File(dbPath);

            if (!dbFile.exists())
            {
                if (!AppStorage.copyDatabase(c, "projects.sqlite", dbPath)) {
                    Log.e("EVENTAPP", "Failed to copy user database");
                }
            }


        } else
        {
            Log.e("EVENTAPP", "user dbPath is null or empty");
        }
    }

    public static String projectsDatabasePath(Context c)
    {
        String pDbPath = AppStorage.getDatabaseDirectory(c);
        // This path has no account id, so all accounts share one projects database.
        pDbPath += "projects.sqlite";

        return pDbPath;
    }

}
