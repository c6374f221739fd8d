/*
 * Splits the entries into consecutive slices of PAGE_SIZE and builds each page as an
 * ItemGridLayout from the shared list plus the start and end of its slice.
 */
package au.com.welvavan.evie.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.welvavan.evie.Models.lists.ListEntry;
import au.com.welvavan.evie.PhoneUI.ItemActionListener;
import au.com.welvavan.evie.Views.ItemGridLayout;

import java.util.ArrayList;

/**
 * One ItemGridLayout page per nine menu entries, the three by three cells the grid lays out.
 */
class MenuPagerAdapter extends ViewPagerAdapter
{
    static final int PAGE_SIZE = 9;

    final Context context;
    final ArrayList<ListEntry> entries;
    final ItemActionListener listener;

    MenuPagerAdapter(Context context, ArrayList<ListEntry> entries, ItemActionListener listener)
    {
        this.context = context;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        // Rounds up. For example, 20 entries give (20 + 8) / 9 = 3 pages, and 0 entries give no
        // pages.
        return (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    View createPage(ViewGroup container, int position)
    {
        int start = position * PAGE_SIZE;
        // The end is clamped to the list size. For example, page 2 of 20 entries covers 18 to
        // min(27, 20) = 20.
        return new ItemGridLayout(context, entries, start, Math.min(start + PAGE_SIZE, entries.size()), listener);
    }
}
