package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ProjectRecord;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;

import java.util.List;

/**
 * Loads the pending items for a position one at a time, then reports the position to the
 * navigator.
 */
public class PagedTablePresenter implements PageCallback
{
    private List<ContentRequest> pages;
    private int pageIndex = 0;
    private int positionX;
    private int positionY;
    protected Context context;
    protected PageNavigator navigator;

    public PagedTablePresenter(Context context, PageNavigator navigator)
    {
        this.navigator = navigator;
        this.context = context;
    }

    @Override
    public void onNext()
    {
        // Advanced before loading, so each completed item moves on to the next one.
        pageIndex++;
        loadNextPage();
    }

    @Override
    public void onScrolled(int x, int y)
    {
        navigator.onScrolled(x, y);
    }

    @Override
    public void onRefresh()
    {
        navigator.onRefresh();
    }

    protected void loadNextPage()
    {
        // With no list, or the index past its end, nothing is left to load and the position is
        // reported.
        if (pages == null || pageIndex >= pages.size())
            navigator.onPositionChanged(positionX, positionY);
        else
            new PageItemLoader(context, new ContentRequest(positionY, positionX), pages.get(pageIndex), this).start();
    }

    /**
     * Both values are stored before resolving, so loadNextPage reports the requested position.
     */
    public void selectPosition(int x, int y)
    {
        positionY = y;
        positionX = x;

        AppSettings settings = AppSettings.getInstance(context);
        Integer[] menuPos = settings.resolvePosition(x, y);

        // When the settings map this position to another one, the navigator scrolls there instead.
        if (x != menuPos[0] || y != menuPos[1])
        {
            navigator.onScrolled(menuPos[0], menuPos[1]);
        }
        else
        {
            // An available page with a non-blank current delegate goes straight on. Otherwise the
            // pending items load first.
            if (PageRouter.isPageAvailable(context, x, y) && !AppStorage.isBlank(ProjectRecord.getCurrentDelegateId(context)))
                navigator.onPositionChanged(x, y);
            else
            {
                pages = LibraryRegistry.getPendingItems(context, x, y);
                pageIndex = 0;
                loadNextPage();
            }
        }
    }

    @Override
    public void onComplete()
    {
        navigator.onComplete();
    }
}
