/*
 * Overview: The default list is swapped for its own ListView, and populate rebuilds entries from
 * contents, titling each with attribute 1 and pairing it with its request. A tap maps the row
 * position back into entries to find the request.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Lists the module's entries by title through SummaryAdapter; a tap opens the entry.
 */
public class FilePage extends BaseScreen implements AdapterView.OnItemClickListener
{
    static class Entry
    {
        final String title;
        final ContentRequest request;

        Entry(String title, ContentRequest request)
        {
            this.title = title;
            this.request = request;
        }
    }

    ArrayList<Entry> entries = new ArrayList<Entry>();
    ListView entryList;

    @Override
    public void buildContent(RelativeLayout container)
    {
        // Turned off because entryList is added below the header in its place.
        useDefaultList = false;

        entryList = new ListView(getActivity());
        addBelowHeader(container, entryList);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        AppSettings settings = AppSettings.getInstance(getActivity());
        // A fresh list on every populate keeps repeated calls from adding duplicates; with null
        // contents it stays empty.
        entries = new ArrayList<Entry>();
        if (this.contents != null)
        {
            for (ContentRequest item : this.contents)
                entries.add(new Entry(settings.getString(item, 1), item));
        }

        // The adapter is set only after entries is rebuilt, so it sees the current list.
        entryList.setAdapter(new SummaryAdapter(this));
        entryList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes entries directly, so the adapter's rows must keep the order of
        // entries.
        ContentRequest request = entries.get(position).request;
        openItem(request.getTemplateId(), request.getModuleId(), null);
    }
}
