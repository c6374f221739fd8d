package au.com.welvavan.evie.pages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import au.com.welvavan.evie.Models.lists.ListEntry;
import au.com.welvavan.evie.PhoneUI.ItemActionListener;
import au.com.welvavan.evie.Views.ItemGridLayout;

import java.util.ArrayList;

/**
 * One ItemGridLayout page per nine menu entries, the three by three cells the grid lays out.
 */
class MenuPagerAdapter extends PagerAdapter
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
        return (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        int start = position * PAGE_SIZE;
        ItemGridLayout grid = new ItemGridLayout(context, entries, start, Math.min(start + PAGE_SIZE, entries.size()), listener);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
