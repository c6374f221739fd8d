/*
 * Checks the storage of bookmarks, favourites and selections against a project database and a user
 * database that each test prepares. setUp readies the context for TestApp.DELEGATE_ID, ensures the
 * project database and clears the settings cache. Each test then creates the user database from
 * its version-2 path before writing to it. The helpers insert project rows through TestApp.project
 * and user rows through raw SQL, and the tests read them back through ModuleQueries,
 * SessionListAdapter and UserItemStore.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItem;
import au.com.welvavan.evie.Models.content.UserItemStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 24 (bookmarks and favourites) and the rules under it: bookmark sections and selections. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	Context ctx;

	@Before
	public void setUp() {
		ctx = TestApp.prepare(TestApp.DELEGATE_ID);
		DatabasePaths.ensureProjectDatabase(ctx, DatabasePaths.projectDatabasePath(ctx));
		AppSettings.clearCache();
	}

	/**
	 * Opens the user database, runs the statements in the order given and closes it; the
	 * statements take no parameters.
	 */
	void user(String... sql) {
		SQLiteDatabase db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(ctx));
		for (String s : sql)
			db.execSQL(s);
		db.close();
	}

	/**
	 * Writes one module and four attributes: 1 is the title, 2 the second value, and s and s + 1
	 * hold start and end, with s being 102 for template 101 and 100 otherwise. For template 22 the
	 * second value is the date and the times are bare; for template 101 it is a room and the times
	 * carry their date.
	 */
	void session(int t, int m, String title, String a2, String start, String end) {
		int s = t == 101 ? 102 : 100;
		TestApp.project(ctx, "INSERT INTO res_module (module_id, template_id) VALUES (?, ?)", m, t);
		TestApp.project(ctx, "INSERT INTO res_attribute VALUES (?, ?, 1, ?), (?, ?, 2, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
				t, m, title, t, m, a2, t, m, s, start, t, m, s + 1, end);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookmarkedSessionsShowInDaySections() {
		DatabasePaths.ensureUserDatabase(ctx, DatabasePaths.userDatabasePathForVersion(ctx, 2), DatabasePaths.userDatabasePath(ctx));
		session(22, 1, "Keynote", "2030-05-02", "09:00", "10:30");
		session(22, 2, "Workshop", "2030-05-01", "14:00", "15:00");
		session(22, 3, "Opening", "2030-05-02", "08:00", "08:30");
		session(22, 4, "", "2030-05-01", "07:00", "08:00");
		session(22, 5, "Lunch", "2030-05-01", "12:00", "13:00");
		session(101, 7, "Panel", "Room B", "2030-05-01 11:00", "2030-05-01 12:00");
		// 99 is bookmarked but gone from the project, 5 is not bookmarked, 4 has no title
		TestApp.project(ctx, "INSERT INTO res_attribute VALUES (0, 1, 8, ?), (0, 1, 9, ?)", "#202020", "#FFFFFF");
		user("INSERT INTO module_status (module_id, template_id, bookmarked) VALUES (1, 22, 1), (2, 22, 1), (3, 22, 1), (4, 22, 1), (5, 22, 0), (99, 22, 1), (7, 101, 1)");

		// Module 99 has no project row, 5 is not bookmarked and 4 has an empty title, so only
		// Panel and Workshop on 1 May and Opening and Keynote on 2 May remain, grouped by day in
		// date order.
		ArrayList<ScheduleSection> sections = ModuleQueries.loadBookmarkedSections(ctx);

		assertEquals(2, sections.size());
		assertEquals("1 May 2030", sections.get(0).getTitle());
		assertEquals("2 May 2030", sections.get(1).getTitle());

		SessionListAdapter adapter = new SessionListAdapter(ctx, sections);
		// Item positions run across both sections, and items within a day are ordered by start
		// time: Panel at 11:00 comes before Workshop at 14:00.
		assertEquals(4, adapter.getCount());
		String[] titles = {"Panel", "Workshop", "Opening", "Keynote"};
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], text(adapter.getItemView(i, null), R.id.list_title));
		// A template-101 subtitle puts the room on one line and the 12-hour time range below it;
		// template 22 shows only the range.
		assertEquals("Room B\n11:00am - 12:00pm", text(adapter.getItemView(0, null), R.id.list_subtitle));
		assertEquals("2:00pm - 3:00pm", text(adapter.getItemView(1, null), R.id.list_subtitle));
		assertEquals("2 May 2030", text(adapter.getHeaderView(2, null), R.id.text));
		// Header ids are section indexes: item 1 falls in section 0 and item 3 in section 1.
		assertEquals(0, adapter.getHeaderId(1));
		assertEquals(1, adapter.getHeaderId(3));
	}

	@Test
	public void attendeeFavourites() {
		DatabasePaths.ensureUserDatabase(ctx, DatabasePaths.userDatabasePathForVersion(ctx, 2), DatabasePaths.userDatabasePath(ctx));
		ModuleQueries.setAttendeeFavourite(ctx, "a1", true);
		// Setting the same favourite twice stores no duplicate, so the list stays a1, a2 in
		// insertion order.
		ModuleQueries.setAttendeeFavourite(ctx, "a1", true);
		ModuleQueries.setAttendeeFavourite(ctx, "a2", true);
		assertEquals(Arrays.asList("a1", "a2"), ModuleQueries.loadFavouriteAttendeeIds(ctx));

		ModuleQueries.setAttendeeFavourite(ctx, "a1", false);
		assertFalse(ModuleQueries.isAttendeeFavourite(ctx, "a1"));
		assertTrue(ModuleQueries.isAttendeeFavourite(ctx, "a2"));
		assertEquals(Arrays.asList("a2"), ModuleQueries.loadFavouriteAttendeeIds(ctx));
	}

	@Test
	public void favouriteAndSelectionFlagsAreStoredApart() {
		DatabasePaths.ensureUserDatabase(ctx, DatabasePaths.userDatabasePathForVersion(ctx, 2), DatabasePaths.userDatabasePath(ctx));
		// Module 5 gets sort order 2 and module 6 gets 1, so module 6 comes first in the sorted
		// bookmarks.
		TestApp.project(ctx, "INSERT INTO res_module (module_id, template_id, sort_order) VALUES (?, ?, ?), (?, ?, ?)", 5, 22, 2, 6, 22, 1);

		UserItem item = UserItemStore.get(ctx, new ContentRequest(5, 22));
		// A fresh item has neither flag set.
		assertFalse(item.favourite || item.selected);
		item.favourite = true;
		item.save(ctx);

		UserItem other = UserItemStore.get(ctx, new ContentRequest(6, 22));
		other.selected = true;
		other.save(ctx);
		// The item is read again before setting the favourite, so the saved selection is kept and
		// the second save stores both flags.
		other = UserItemStore.get(ctx, new ContentRequest(6, 22));
		other.favourite = true;
		other.save(ctx);

		// a favourite is a bookmark; selection alone is not
		assertEquals(2, ModuleQueries.loadBookmarkedModulesSorted(ctx, 22).size());
		assertEquals(6, ModuleQueries.loadBookmarkedModulesSorted(ctx, 22).get(0).getModuleId());
		assertTrue(UserItemStore.hasSelections(ctx, 22));
		assertTrue(UserItemStore.load(ctx, 22).get(6).selected && UserItemStore.load(ctx, 22).get(6).favourite);
		assertFalse(UserItemStore.load(ctx, 22).get(5).selected);

		// Clearing module 6's selection leaves template 22 with no selections; template 23 never
		// had any.
		other.selected = false;
		other.save(ctx);
		assertFalse(UserItemStore.hasSelections(ctx, 22));
		assertFalse(UserItemStore.hasSelections(ctx, 23));
	}
}
