/*
 * Robolectric tests for the project database layer: saving and listing projects, creating and
 * migrating the bundled databases, running server SQL in a transaction, and resolving module
 * attributes through parents. setUp selects project "p1", clears cached settings and makes sure
 * the projects and project databases exist, so every test finds both in place for that project.
 * The tests share nothing else; the sql and project helpers only build inputs. Every assertion
 * reads back through the same static helpers the app uses, so a test fails whenever a write path
 * and its read path disagree.
 */
package au.com.welvavan.evie.Models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    /**
     * Application context from Robolectric, set in setUp and passed to every static helper.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The project id must be stored before any path is built, because the project database
        // name is derived from it ("project_v2_p1.sqlite" is asserted later).
        AppStorage.putString(context, AppStorage.KEY_PROJECT_ID, "p1");
        // Drops whatever AppSettings holds from an earlier test, so later reads see this test's
        // rows.
        AppSettings.clearCache();
        DatabasePaths.ensureProjectsDatabase(context, DatabasePaths.projectsDatabasePath(context));
        DatabasePaths.ensureProjectDatabase(context, DatabasePaths.projectDatabasePath(context));
    }

    /**
     * Wraps varargs SQL in the ArrayList that DatabaseUpdater.executeCommands takes.
     */
    private static ArrayList<String> sql(String... commands) {
        return new ArrayList<String>(Arrays.asList(commands));
    }

    /**
     * Name and description are derived from the id, so list results can be checked against
     * "Project p1" and "About p1".
     */
    private ProjectRecord project(String id, String delegateId) {
        ProjectRecord record = new ProjectRecord();
        record.projectId = id;
        record.name = "Project " + id;
        record.shortDescription = "About " + id;
        record.apiAddress = "http://127.0.0.1:1/";
        record.delegateId = delegateId;
        return record;
    }

    // Job 23: projects are saved, listed by last access, checked, cleared and deleted.
    @Test
    public void projectsAreSavedListedAndDeleted() {
        // p1 gets an access time and p2 does not, which is why p1 must list first.
        project("p1", "d-1").saveWithAccessTime(context);
        project("p2", "d-2").saveProject(context);

        // As the asserts show, each item carries the project id in name, the project name in
        // address and the short description in website.
        ArrayList<LocationItem> items = ProjectListLoader.loadAllProjects(context);
        assertEquals(2, items.size());
        assertEquals("p1", items.get(0).name);
        assertEquals("Project p1", items.get(0).address);
        assertEquals("About p1", items.get(0).website);
        // The current delegate comes from the current project "p1" set in setUp, so it is "d-1".
        assertEquals("d-1", ProjectRecord.getCurrentDelegateId(context));

        assertFalse(ProjectRecord.hasPasswordAccess(context));
        ProjectRecord.enablePasswordAccess(context);
        assertTrue(ProjectRecord.hasPasswordAccess(context));

        // Clearing the address keeps the record: loadProject still returns true, with an empty
        // apiAddress.
        ProjectRecord.clearApiAddress(context, "p2");
        ProjectRecord loaded = new ProjectRecord();
        assertTrue(loaded.loadProject(context, "p2"));
        assertEquals("", loaded.apiAddress);

        // Deleting p2 leaves p1 in place, and loading p2 afterwards returns false.
        ProjectRecord.deleteProject(context, "p2");
        assertFalse(ProjectRecord.projectExists(context, "p2"));
        assertTrue(ProjectRecord.projectExists(context, "p1"));
        assertFalse(new ProjectRecord().loadProject(context, "p2"));
    }

    // Saving without a time puts last_access back to its default, so that project lists last.
    @Test
    public void saveWithoutAccessTimeListsLast() {
        // a and b both get access times, then a is saved again without one, which resets its
        // last_access so it sorts after b.
        project("a", "").saveWithAccessTime(context);
        project("b", "").saveWithAccessTime(context);
        project("a", "").saveProject(context);

        ArrayList<LocationItem> items = ProjectListLoader.loadAllProjects(context);
        assertEquals("b", items.get(0).name);
        assertEquals("a", items.get(1).name);
        // An unknown project gives an empty delegate id, not null.
        assertEquals("", ProjectRecord.getDelegateId(context, "missing"));
    }

    // Job 25: the databases come from the bundled copies and a v2 user database moves to v3 once.
    @Test
    public void databasesAreCreatedAndUserDataMigrated() {
        assertTrue(new File(DatabasePaths.projectsDatabasePath(context)).exists());
        assertTrue(new File(DatabasePaths.projectDatabasePath(context)).exists());
        // The file name carries the project id stored in setUp.
        assertTrue(DatabasePaths.projectDatabasePath(context).endsWith("project_v2_p1.sqlite"));

        // A version 2 user database is built by hand with one bookmarked module and one favourite
        // attendee, the data the migration has to carry over.
        String v2 = DatabasePaths.userDatabasePathForVersion(context, 2);
        String v3 = DatabasePaths.userDatabasePath(context);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(v2, null);
        old.execSQL("CREATE TABLE module_status (module_id INTEGER, template_id INTEGER, bookmarked INTEGER)");
        old.execSQL("CREATE TABLE fav_attendee (attendee_id TEXT)");
        old.execSQL("INSERT INTO module_status VALUES (7, 22, 1)");
        old.execSQL("INSERT INTO fav_attendee VALUES ('att-1')");
        old.close();

        // With v2 present and v3 absent, this creates v3 and copies the favourite and the bookmark
        // across.
        DatabasePaths.ensureUserDatabase(context, v2, v3);

        assertTrue(new File(v3).exists());
        assertTrue(ModuleQueries.isAttendeeFavourite(context, "att-1"));
        assertFalse(ModuleQueries.isAttendeeFavourite(context, "att-2"));
        // The bookmark is only listed once module 7 of template 22 exists in res_module, so that
        // row is added before the count of one is checked.
        assertTrue(DatabaseUpdater.executeCommands(context, sql("INSERT INTO res_module (module_id, template_id) VALUES (7, 22)")));
        assertEquals(1, ModuleQueries.loadBookmarkedModules(context, 22).size());

        // An existing v3 database is kept: nothing is migrated again.
        ModuleQueries.setAttendeeFavourite(context, "att-1", false);
        // v3 already exists, so this call must leave it alone; a second migration would make att-1
        // a favourite again.
        DatabasePaths.ensureUserDatabase(context, v2, v3);
        assertFalse(ModuleQueries.isAttendeeFavourite(context, "att-1"));
    }

    // Job 25: BaseDatabaseTask copies a bundled database to a path, or prepares it in place.
    @Test
    public void databaseTaskCopiesOrPrepares() throws Exception {
        // Array slots let the anonymous callbacks record their results; slot 0 is reused by the
        // missing-file task below.
        final boolean[] results = new boolean[2];
        String target = context.getFilesDir() + "/copy/user.sqlite";

        BaseDatabaseTask copy = new BaseDatabaseTask(context, "user_v3.sqlite", target) {
            @Override
            public void onTaskFinished(boolean success) {
                results[0] = success;
            }
        };
        // get waits for the background work, but onTaskFinished only runs once the main looper is
        // idled further down.
        copy.execute();
        copy.get();
        // An empty target makes the task prepare the bundled database in the database directory
        // instead of copying it, as the file check below shows.
        BaseDatabaseTask prepare = new BaseDatabaseTask(context, "user_v3.sqlite", "") {
            @Override
            public void onTaskFinished(boolean success) {
                results[1] = success;
            }
        };
        prepare.execute();
        prepare.get();
        // Runs the posted callbacks; without this both results stay false.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results[0] && results[1]);
        assertTrue(new File(target).exists());
        assertTrue(new File(AppStorage.getDatabaseDirectory(context) + "user_v3.sqlite").exists());
        // Inserting a row proves the copy opens as a database with the fav_attendee table.
        SQLiteDatabase db = AppStorage.openDatabase(target);
        db.execSQL("INSERT INTO fav_attendee VALUES ('x')");
        db.close();

        // A bundled name that does not exist must report false, flipping slot 0 back from true.
        BaseDatabaseTask missing = new BaseDatabaseTask(context, "none.sqlite", target + "2") {
            @Override
            public void onTaskFinished(boolean success) {
                results[0] = success;
            }
        };
        missing.execute();
        missing.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results[0]);
    }

    // Job 25: server SQL runs in one transaction, the control versions are read, and the
    // settings read afterwards see the new values.
    @Test
    public void updatesRunInOneTransaction() throws Exception {
        // A fresh project database gives -1 for all three control versions and an empty string for
        // an unset attribute.
        assertArrayEquals(new int[]{-1, -1, -1}, DatabaseUpdater.loadVersions(context));
        assertEquals("", AppSettings.getInstance(context).getString(20, 5, 1));

        // Both commands run in one transaction; afterwards the control row reads back as {3, 4, 5}
        // and attribute (20, 5, 1) as "Keynote".
        DatabaseUpdater.executeJsonCommands(context, new JSONArray()
                .put("INSERT INTO control VALUES (3, 4, 5)")
                .put("INSERT INTO res_attribute VALUES (20, 5, 1, 'Keynote')"));
        assertArrayEquals(new int[]{3, 4, 5}, DatabaseUpdater.loadVersions(context));
        assertEquals("Keynote", AppSettings.getInstance(context).getString(20, 5, 1));

        // A failing command undoes the ones before it.
        DatabaseUpdater.executeJsonCommands(context, new JSONArray()
                .put("DELETE FROM control")
                .put("INSERT INTO no_table VALUES (1)"));
        // The DELETE ran before the failing insert, yet the versions are unchanged, so the
        // rollback covered it too.
        assertArrayEquals(new int[]{3, 4, 5}, DatabaseUpdater.loadVersions(context));
        // executeCommands reports the failure as false and rolls back in the same way.
        assertFalse(DatabaseUpdater.executeCommands(context, sql("DELETE FROM control", "bad sql")));
        assertArrayEquals(new int[]{3, 4, 5}, DatabaseUpdater.loadVersions(context));

        DatabaseUpdater.markLatestUpdate(context);
        // The stamp is stored as text with a four-digit year and two-digit month, day, hour,
        // minute and second.
        assertTrue(AppStorage.getString(context, "KEY_LATEST_UPDATE").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    // Job 30: ItemResolver climbs to the parent library and then the root for a page's style;
    // the Formats helpers that read module attributes.
    @Test
    public void helpersReadModuleAttributes() {
        // Template 22 module 5 has attribute 6 set to 3; module 6 is a child of 5; module 7 has no
        // parent; row (1, 2, 6) holds 4 as the root value. Times 100 and 101 and coordinates 120
        // and 121 are set only on module 5.
        assertTrue(DatabaseUpdater.executeCommands(context, sql(
                "INSERT INTO res_attribute VALUES (22, 5, 6, '3')",
                "INSERT INTO res_attribute VALUES (1, 2, 6, '4')",
                "INSERT INTO res_module (module_id, template_id, parent_module_id, parent_template_id) VALUES (6, 22, 5, 22)",
                "INSERT INTO res_module (module_id, template_id) VALUES (7, 22)",
                "INSERT INTO res_attribute VALUES (22, 5, 100, '09:00')",
                "INSERT INTO res_attribute VALUES (22, 5, 101, '10:30')",
                "INSERT INTO res_attribute VALUES (22, 5, 121, '151.2')",
                "INSERT INTO res_attribute VALUES (22, 5, 120, '-33.8')")));
        // Cleared after the writes so the settings instance loads the new rows.
        AppSettings.clearCache();
        AppSettings settings = AppSettings.getInstance(context);

        // Trace: 5 has its own value 3; 6 has none and climbs to parent 5 for 3; 7 has no parent
        // and falls back to the root's 4; 8 is not in res_module and gets -1.
        assertEquals(3, ItemResolver.resolveValue(context, 5, 22));
        assertEquals(3, ItemResolver.resolveValue(context, 6, 22));
        assertEquals(4, ItemResolver.resolveValue(context, 7, 22));
        assertEquals(-1, ItemResolver.resolveValue(context, 8, 22));

        // Module 6 gets an empty string because the range is not inherited from its parent.
        assertEquals("9:00am - 10:30am", Formats.formatAttributeRange(22, 5, settings));
        assertEquals("", Formats.formatAttributeRange(22, 6, settings));
        // Module 5 has both coordinate rows, -33.8 and 151.2; module 6 has neither, so it has no
        // valid location.
        assertTrue(Formats.hasValidLocation(settings, 22, 5));
        assertFalse(Formats.hasValidLocation(settings, 22, 6));
    }
}
