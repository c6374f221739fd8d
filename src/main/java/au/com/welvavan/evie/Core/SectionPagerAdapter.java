/*
 * Pager adapter that shows each item group as a page holding its own ListView. Each list has a
 * blank spacer header at the top so its rows start below a header shown over the pager. Subclasses
 * get each list's scroll offset, tagged with the page position, through onListScrolled, and row
 * clicks through onHeaderScrolled. The header height arrives later through setHeaderHeight: lists
 * created before then are remembered and their spacers resized once the height is known. Only the
 * first list created gets the table layout animation.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ItemGroup;
import au.com.welvavan.evie.Views.DividerDrawable;

import java.util.ArrayList;

public abstract class SectionPagerAdapter extends PagerAdapter implements AbsListView.OnScrollListener, HeaderHeightListener
{
    /**
     * Lists whose spacer was created at height 0 and still needs resizing; null when none are
     * waiting.
     */
    private ArrayList<ListView> listViews;
    Context context;
    /**
     * Cleared after the first list is created, so the layout animation plays on one page only.
     */
    boolean firstLayout = true;
    AppSettings settings;
    ArrayList<ItemGroup> sections;
    /**
     * Height of the spacer row; 0 until setHeaderHeight is called.
     */
    private int headerHeight = 0;
    PageTemplate template;

    public SectionPagerAdapter(Context context, PageTemplate template, ArrayList<ItemGroup> sections)
    {
        this.sections = sections;
        this.context = context;
        this.template = template;
        settings = AppSettings.getInstance(context);
    }

    @Override
    public int getCount()
    {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return sections.get(position).title;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ListView list = new ListView(context);
        list.setDivider(new DividerDrawable(AppStorage.dpToPx(92, context)));
        list.setDividerHeight(AppStorage.dpToPx(1, context));
        list.setBackgroundColor(0xffffffff);
        list.setCacheColorHint(0);
        list.setDrawSelectorOnTop(true);
        list.setOnScrollListener(this);
        // The page position is stored as the tag so onScroll can tell subclasses which page moved.
        list.setTag(Integer.valueOf(position));

        // spacer row that keeps the list below the header
        View header = new View(context);
        header.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        list.addHeaderView(header);

        // Each page gets its own TableAdapter over that section's items.
        list.setAdapter(new TableAdapter(context, template, sections.get(position).items));
        list.setOnItemClickListener(new SectionItemClickListener(this, position));
        ((ViewPager)container).addView(list, 0);

        // lists created before the header height is known are resized later
        if (headerHeight == 0)
        {
            if (listViews == null)
                listViews = new ArrayList<>();

            listViews.add(list);
        }

        if (firstLayout)
        {
            list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));
            firstLayout = false;
        }

        return list;
    }

    @Override
    public void setHeaderHeight(int height)
    {
        headerHeight = height;

        if (listViews != null)
        {
            for (ListView view : listViews)
            {
                // The spacer is the list's header view, whether or not the list is laid out or scrolled.
                View header = ((HeaderViewListAdapter) view.getAdapter()).getView(0, null, view);
                // The existing params object is changed and set back, which makes the spacer
                // request a new layout at the new height.
                ViewGroup.LayoutParams params = header.getLayoutParams();
                params.height = height;
                header.setLayoutParams(params);
            }

            // Once a nonzero height is set, later lists get the right spacer height when they are
            // created and are not tracked.
            listViews.clear();
            listViews = null;
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // A list with no children has not been laid out yet, so there is no offset to report.
        if (view.getChildCount() == 0)
            return;

        // After the spacer has scrolled off, the offset is reported as -headerHeight; otherwise it
        // is the top of the first visible child, for example 0 at rest and -40 after scrolling 40
        // px.
        if (firstVisibleItem > 0)
            onListScrolled(-headerHeight, (Integer)view.getTag());
        else
            onListScrolled(view.getChildAt(0).getTop(), (Integer)view.getTag());
    }

    /**
     * Subclass hooks: onHeaderScrolled gets a clicked item's ids, and onListScrolled gets the
     * spacer's top offset and the page position.
     */
    public abstract void onHeaderScrolled(int templateId, int moduleId);
    public abstract void onListScrolled(int top, int tag);
}
