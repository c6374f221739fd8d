/*
 * Groups events into titled sections, one per month, covering the current month and the next
 * twelve. It builds thirteen date ranges one month apart and filters the events into each range
 * through EventFilter. Only months that end up with events are kept, in date order.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.EventFilter;
import au.com.welvavan.evie.Models.ItemGroup;
import au.com.welvavan.evie.Models.RangeFormatter;
import au.com.welvavan.evie.Models.content.ContentRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MonthSectionBuilder
{
    public static ArrayList<ItemGroup> buildMonthSections(Context context, ArrayList<ContentRequest> events)
    {
        ArrayList<RangeFormatter> ranges = new ArrayList<>();
        ArrayList<ItemGroup> monthSections = new ArrayList<>();

        // Null or empty input returns an empty list, never null.
        if (events == null || events.size() == 0)
            return monthSections;

        // Today is formatted as yyyy-MM-dd with an English locale, so the format and digits stay
        // fixed whatever the device locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

        RangeFormatter range = new RangeFormatter(today);
        // A copy is stored each time because range is the same object that addMonths advances, and
        // storing it directly would leave every entry at the last month.
        ranges.add(new RangeFormatter(range));
        // Twelve more ranges are added after the first, giving thirteen in total.
        for (int moncnt = 0; moncnt < 12; moncnt++)
        {
            range.addMonths(1);
            ranges.add(new RangeFormatter(range));
        }

        AppSettings settings = AppSettings.getInstance(context);
        boolean firstMonth = true;

        for (RangeFormatter rangeF : ranges)
        {
            ArrayList<ContentRequest> monthEvents = EventFilter.inRange(rangeF.getStart(), rangeF.getEnd(), events, settings);

            // the first month is additionally filtered from today's date
            if (firstMonth)
            {
                monthEvents = EventFilter.fromDate(new RangeFormatter(today), monthEvents, settings);
                firstMonth = false;
            }

            if (monthEvents.size() > 0)
                monthSections.add(new ItemGroup(monthEvents, rangeF.getTitle()));
        }

        return monthSections;
    }
}
