/*
 * Writes dated events into the project database and checks MonthSectionBuilder's grouping against
 * dates computed from the current time. The expected titles therefore move with the day the test
 * runs.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Models.DatabasePaths;
import au.com.welvavan.evie.Models.ItemGroup;
import au.com.welvavan.evie.Models.content.ContentRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Job 30: MonthSectionBuilder groups events (attribute 2 dates) by month from today, 13 months. */
@RunWith(RobolectricTestRunner.class)
public class MonthSectionsTest {

	/**
	 * Shifts the current time by amount units of field and formats the result in English.
	 */
	static String day(int field, int amount, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
	}

	@Test
	public void eventsGroupIntoMonthsFromToday() {
		Context ctx = TestApp.prepare(TestApp.DELEGATE_ID);
		DatabasePaths.ensureProjectDatabase(ctx, DatabasePaths.projectDatabasePath(ctx));
		// The five dates are yesterday, today, one month on, twelve months on with a time of day,
		// and thirteen months on. Module m gets dates[m], so these are modules 0 to 4.
		String[] dates = {day(Calendar.DATE, -1, "yyyy-MM-dd"), day(Calendar.DATE, 0, "yyyy-MM-dd"),
				day(Calendar.MONTH, 1, "yyyy-MM-dd"), day(Calendar.MONTH, 12, "yyyy-MM-dd") + " 10:00",
				day(Calendar.MONTH, 13, "yyyy-MM-dd")};
		ArrayList<ContentRequest> events = new ArrayList<>();
		for (int m = 0; m < dates.length; m++) {
			TestApp.project(ctx, "INSERT INTO res_attribute VALUES (40, ?, 2, ?)", m, dates[m]);
			events.add(new ContentRequest(m, 40));
		}
		// Module 9 gets no date attribute at all.
		events.add(new ContentRequest(9, 40));

		ArrayList<ItemGroup> sections = MonthSectionBuilder.buildMonthSections(ctx, events);

		// Only modules 1, 2 and 3 land in sections, one each. Yesterday (module 0) and thirteen
		// months on (module 4) fall outside the range, and undated module 9 is left out.
		assertEquals(3, sections.size());
		int[] expected = {1, 2, 3};
		for (int i = 0; i < 3; i++) {
			assertEquals(day(Calendar.MONTH, i == 2 ? 12 : i, "MMMM yyyy"), sections.get(i).title);
			assertEquals(1, sections.get(i).items.size());
			assertEquals(expected[i], sections.get(i).items.get(0).getModuleId());
		}
		assertEquals(0, MonthSectionBuilder.buildMonthSections(ctx, new ArrayList<ContentRequest>()).size());
	}
}
