/*
 * Builds a paged screen of lists under a title indicator, with a parallax header that follows the
 * scroll of the visible list. buildContent creates the ViewPager and picks an item adapter or a
 * month-section adapter by page type. It then calls setupParallax, whose pre-draw listener sets
 * parallaxHeight, and adds a status-bar overlay. After that, adapter scroll callbacks and
 * onPageSelected call applyParallax to move the header, the title bar and the overlay alpha.
 * openItem records the current page in savedPage so the next buildContent reopens it. Stored
 * selections go into cachedItems and are refreshed later by RefreshDataTask.
 */
package au.com.welvavan.evie.Core.pager;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import au.com.welvavan.evie.Core.BasePagerAdapter;
import au.com.welvavan.evie.Core.MonthSectionBuilder;
import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ItemGroup;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItem;
import au.com.welvavan.evie.Models.content.UserItemStore;
import au.com.welvavan.evie.Models.content.LibraryRegistry;

public class ParallaxPagerFragment extends ScreenFragment implements OnPageChangeListener
{
    ViewPager viewPager = null;
    /**
     * -1 means no saved page; openItem sets it so a rebuild reopens the same page.
     */
    int savedPage = -1;
    int lastPage = -1;
    /**
     * Holds the status bar height when the status bar is translucent, otherwise 0. It is set near
     * the end of buildContent and read by applyParallax.
     */
    int headerSpace = 0;
    /**
     * A positive value makes prepareItems fetch group items; any nonzero value switches
     * updateTitle to the group title.
     */
    int groupId = 0;

    protected BasePagerAdapter pagerAdapter;
    View overlayView;
    /**
     * Stays null when no selections were stored. RefreshDataTask replaces it after reloading from
     * UserItemStore.
     */
    protected HashMap<Integer, UserItem> cachedItems;

    @Override
    protected boolean usesCustomLayout()
    {
        return true;
    }

	@Override
	public void onPageScrollStateChanged(int position)
	{
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * The argument is the selected position, matched against each child's tag to find that page's
	 * list. If no live child matches, nothing moves.
	 */
	@Override
	public void onPageSelected(int tag)
	{
        ListView listView = null;

        for (int i = 0; i < viewPager.getChildCount(); i++)
        {
            if (((Integer)viewPager.getChildAt(i).getTag()).intValue() == tag)
            {
                listView = (ListView)viewPager.getChildAt(i);
                break;
            }
        }
        if (listView != null)
        {
            // A list at its first row passes its first child's top. A list scrolled further treats
            // the header as fully scrolled away.
            if (listView.getFirstVisiblePosition() == 0)
            {
                float top = listView.getChildAt(0).getTop();
                applyParallax(top, true);
            }
            else
            {
                // Example with parallaxHeight 300 and headerSpace 24: the header offset animates
                // to 300 and the title bar goes to -276.
                applyParallax(-parallaxHeight, true);
            }
        }
	}

    // Moves the parallax header and the title bar to follow the top of the current list
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void applyParallax(float top, boolean animated)
    {
        // The animated path eases over 150 ms from the current offset. When the offset already
        // matches, no animator is built.
        if (animated)
        {
            int offset = -(int)top;

            // Visibility is restored first because the non-animated path hides the header once the
            // list passes it.
            parallaxHeader.getView().setVisibility(View.VISIBLE);

            int currentParallaxOffset = parallaxHeader.getParallaxOffset();

            if (currentParallaxOffset != offset)
            {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(currentParallaxOffset, offset).setDuration(150);

                valueAnimator.addUpdateListener(new ParallaxAnimatorListener(this));

                valueAnimator.start();
            }

            if (parallaxHeight >= top)
            {
                // The alpha divides by parallaxHeight minus headerSpace. It is only set when a
                // status-bar overlay exists.
                if (headerSpace > 0)
                {
                    overlayView.animate().alpha(
                            -top / (parallaxHeight - headerSpace)).setDuration(150).start();
                }

                // Clamps the title bar at minus the header height plus headerSpace instead of
                // following the list further.
                if (-top >= (parallaxHeader.getView().getHeight() - headerSpace))
                {                	
                    headerBar.animate().translationY(
                            -parallaxHeader.getView().getHeight() + headerSpace).setDuration(150).start();
                }
                else
                {
	                headerBar.animate().translationY(
	                    top).setDuration(150).start();
                }
            }
            else
            {
                headerBar.animate().translationY(
                    -parallaxHeader.getView().getHeight() + headerSpace).setDuration(150).start();
                overlayView.animate().alpha(1f).setDuration(150).start();
            }
        }
        else
        {
            if (parallaxHeight >= top)
            {
                parallaxHeader.getView().setVisibility(View.VISIBLE);
                // Example: top -100, parallaxHeight 300, headerSpace 24 gives offset 100, overlay
                // alpha 100/276 ≈ 0.36, and title bar translation -100 because 100 < 276.
                parallaxHeader.setParallaxOffset((int)-top);

                if (headerSpace > 0)
                {
                    overlayView.setAlpha(-top / (parallaxHeight - headerSpace));
                }

                if (-top >= (parallaxHeader.getView().getHeight() - headerSpace))
                {                	
                    headerBar.setTranslationY(-parallaxHeader.getView().getHeight() + headerSpace);
                }
                else
                {
	                headerBar.setTranslationY(top);
                }
            }
            else
            {
                // Past the header the header is hidden, the title bar is parked at its clamp and
                // the overlay becomes opaque.
                parallaxHeader.getView().setVisibility(View.INVISIBLE);

                headerBar.setTranslationY(-parallaxHeader.getView().getHeight() + headerSpace);
                overlayView.setAlpha(1f);
            }
        }
    }

    @Override
    protected void prepareItems()
    {
        // loadItems fills contents first; each ContentRequest then gets its libraryItems for the
        // child template. A null template or a child template id of 0 leaves them untouched.
        loadItems();

        if (template != null)
        {
	        if (template.childTemplateId != 0)
	        {
	            for (ContentRequest cr : contents)
	            {
	                if (groupId > 0)
	                cr.libraryItems = LibraryRegistry.getGroupItems(getActivity(), template.childTemplateId, cr.getTemplateId(), cr.getModuleId(), groupId);
	                else
	                cr.libraryItems = LibraryRegistry.getItems(getActivity(), cr.getTemplateId(), cr.getModuleId(), template.childTemplateId);
	            }
	        }
        }
    }

    @Override
    protected void updateTitle()
    {
        if (groupId != 0)
        setScreenTitle(AppSettings.getInstance(getActivity()).getString(5, groupId, 1));
        else
        setScreenTitle(AppSettings.getInstance(getActivity()).getString(getTemplateType(), getModuleId(), 1));
    }

    @Override
	public void openItem(int templateId, int moduleId, Object data)
	{
        try
        {
        	// Records the page before leaving so a rebuild reopens it. Before buildContent,
        	// viewPager is null, the exception is swallowed and savedPage keeps its value.
        	savedPage = viewPager.getCurrentItem();
        }
        catch (Exception e)
        {
        }

		super.openItem(templateId, moduleId, data);
	}
	
    @Override
    public void buildContent(RelativeLayout container)
    {
        // Add the title
    	AppSettings as = AppSettings.getInstance(getActivity());
    	// The default is 200, and only a positive setting overrides pageStyle.
    	int listItemSize = as.getTemplateSetting(template.templateId, settingsKey, 200);
    	if (listItemSize > 0)
    	template.pageStyle = listItemSize;

        TitlePageIndicator indicator = new TitlePageIndicator(getActivity());
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int titleColour = as.getColor(9);
        indicator.setTextColor(titleColour);
        indicator.setSelectedColor(titleColour);
        indicator.setLayoutParams(indicatorLayoutParams);

        // Moves the bar's left padding onto each existing child and clears the bar's side padding.
        // The indicator, added after the loop, therefore spans the full width.
        int leftPadding = headerBar.getPaddingLeft();
        headerBar.setPadding(0, headerBar.getPaddingTop(), 0, 0);
        for (int i=0; i<headerBar.getChildCount(); i++)
        headerBar.getChildAt(i).setPadding(leftPadding, 0, leftPadding, 0);

        headerBar.addView(indicator);

        viewPager = new ViewPager(getActivity());
        RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        if (footerViewId > 0)
        viewPagerLayoutParams.addRule(RelativeLayout.ABOVE, footerViewId);
        else
        viewPagerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        viewPager.setBackgroundColor(Color.WHITE);
        viewPager.setLayoutParams(viewPagerLayoutParams);
        // Keeps up to six pages alive on each side. onPageSelected and RefreshDataTask only see
        // live children.
        viewPager.setOffscreenPageLimit(6);

        if (template.pageType == 301)
        {
            prepareItems();

            // Selections are loaded at once so the adapter shows them immediately. RefreshDataTask
            // runs only when some were stored.
            if (UserItemStore.hasSelections(getActivity(), template.childTemplateId))
            {
                cachedItems = UserItemStore.load(getActivity(), template.childTemplateId);
            }
            
            pagerAdapter = new ItemPagerAdapter(this, getActivity(), template, contents);
            if (cachedItems != null)
            {
                new RefreshDataTask(this, getActivity(), cachedItems, template.childTemplateId).execute();
            }

            pagerAdapter.setSelectedItems(cachedItems);

            viewPager.setAdapter(pagerAdapter);

            // Locale.ENGLISH keeps the formatted digits the same on any device locale, because the
            // result is compared as text with each request's string.
            SimpleDateFormat datePageFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String today = datePageFormat.format(new Date());

            // Open on the saved page, otherwise on the page dated today
            if (savedPage > -1 && viewPager.getAdapter().getCount() > savedPage)
            viewPager.setCurrentItem(savedPage);
            else
            for (ContentRequest cr : contents)
            {
                // The first match wins; with no match and no saved page the pager stays on page 0.
                if (as.getString(cr, 2).equalsIgnoreCase(today))
                {
                    viewPager.setCurrentItem(contents.indexOf(cr));
                    break;
                }
            }
        }
        else if (template.pageType == 303)
        {
            ArrayList<ItemGroup> itemGroups = MonthSectionBuilder.buildMonthSections(getActivity(), contents);
            viewPager.setAdapter(new ListPagerAdapter(this, getActivity(), template, itemGroups));
        }

        // Applies the saved page to either adapter type once an adapter is set.
        if (savedPage > -1 && viewPager.getAdapter().getCount() > savedPage)
        viewPager.setCurrentItem(savedPage);

        setupParallax();

        container.addView(viewPager, 0);
        // The indicator takes the pager's page changes and forwards them to this fragment's
        // onPageSelected.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);

        useDefaultList = false;

        // Computed here, after the pager exists but before any scroll callback reads it.
        headerSpace = AppStorage.hasTranslucentStatusBar() ? AppStorage.getStatusBarHeight(getActivity()) : 0;

        overlayView = new View(getActivity());
        // The overlay is headerSpace tall and starts transparent. It is only added with a
        // translucent status bar, and applyParallax fades it in as the header leaves.
        RelativeLayout.LayoutParams overlayViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerSpace);

        overlayView.setLayoutParams(overlayViewLayoutParams);
        overlayView.setBackgroundColor(AppSettings.getInstance(getActivity()).getColor(8));
        overlayView.setAlpha(0);

        if (AppStorage.hasTranslucentStatusBar())
        rootLayout.addView(overlayView);
    }

    /**
     * Only when parallax is enabled: it brings the title bar above the pager and measures the
     * header after layout.
     */
    protected void setupParallax()
    {
    	if (AppStorage.isParallaxEnabled())
    	{
	        if (headerBar != null)
	        rootLayout.bringChildToFront(headerBar);
	        
	        viewPager.getViewTreeObserver().addOnPreDrawListener(new ParallaxPreDrawListener(this));
    	}
    }

    @Override
	public boolean interceptsTouch(MotionEvent event)
	{
		boolean insideView = false;

		// Touches are claimed only when the page count is at least 2 and the point lies in the pager's
		// rectangle on screen.
		if (viewPager != null && viewPager.getAdapter().getCount() >= 2)
        {
            int[] location = new int[2];
            viewPager.getLocationOnScreen(location);

            RectF viewRect = new RectF(location[0], location[1], location[0] + viewPager.getWidth(), location[1] + viewPager.getHeight());
            insideView = viewRect.contains(event.getX(), event.getY());
        }

		return insideView;
	}
    
    /**
     * Must be set before prepareItems and updateTitle run for it to take effect.
     */
    public void setGroupId(int groupId)
    {
    	this.groupId = groupId;
    }

}
