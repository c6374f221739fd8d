package au.com.welvavan.evie.Core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItem;
import au.com.welvavan.evie.Views.DividerDrawable;

/**
 * One ListView page per content item, listing that item's library items under a spacer as tall as
 * the shared header. Taps and scroll offsets are reported per page.
 */
public abstract class BasePagerAdapter extends PagerAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, HeaderHeightListener
{
    final Context context;
    final PageTemplate template;
    final ArrayList<ContentRequest> items;
    final ArrayList<ListView> listViews = new ArrayList<>();
    HashMap<Integer, UserItem> selectedItems;
    int headerHeight = 0;
    boolean firstLayout = true;

    public BasePagerAdapter(Context context, PageTemplate template, ArrayList<ContentRequest> items)
    {
        this.context = context;
        this.template = template;
        this.items = items;
    }

    public void setSelectedItems(HashMap<Integer, UserItem> selectedItems)
    {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        ContentRequest item = items.get(position);
        return AppSettings.getInstance(context).getString(item.getTemplateId(), item.getModuleId(), 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ListView list = new ListView(context);
        list.setDivider(new DividerDrawable(AppStorage.dpToPx(92, context)));
        list.setDividerHeight(AppStorage.dpToPx(1, context));
        list.setBackgroundColor(0xffffffff);
        list.setCacheColorHint(0);
        list.setDrawSelectorOnTop(true);
        list.setOnScrollListener(this);
        list.setOnItemClickListener(this);
        list.setTag(Integer.valueOf(position));

        View header = new View(context);
        header.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        list.addHeaderView(header);

        ArrayList<ContentRequest> libraryItems = items.get(position).libraryItems;
        TableAdapter adapter = new TableAdapter(context, template, libraryItems != null ? libraryItems : new ArrayList<ContentRequest>());
        if (selectedItems != null)
            adapter.setSelectedItems(selectedItems);
        list.setAdapter(adapter);

        container.addView(list, 0);
        listViews.add(list);

        if (firstLayout)
        {
            list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));
            firstLayout = false;
        }

        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
        listViews.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void setHeaderHeight(int height)
    {
        headerHeight = height;

        for (ListView list : listViews)
        {
            View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            params.height = height;
            header.setLayoutParams(params);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The first row is the spacer header.
        int index = position - 1;
        if (index >= 0)
        {
            ContentRequest item = (ContentRequest) parent.getItemAtPosition(position);
            onHeaderScrolled(item.getTemplateId(), item.getModuleId());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (view.getChildCount() == 0)
            return;

        if (firstVisibleItem > 0)
            onListScrolled(-headerHeight, (Integer) view.getTag());
        else
            onListScrolled(view.getChildAt(0).getTop(), (Integer) view.getTag());
    }

    public abstract void onHeaderScrolled(int templateId, int moduleId);
    public abstract void onListScrolled(int top, int tag);
}
