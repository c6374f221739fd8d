/*
 * Steps through the pending pages for a template and module position and forwards navigation
 * events to a PageNavigator. selectPosition either redirects to the position that settings resolve
 * to, reports the position at once, or fetches pending items and loads them one at a time with
 * PageItemLoader. PageItemLoader receives this presenter as its callback. onNext advances the
 * index until the list runs out, and then onPositionChanged fires.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ProjectRecord;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;

import java.util.List;

public class PagedTablePresenter implements PageCallback
{
    /**
     * Pending items for the current position; null until selectPosition fetches them.
     */
    private List<ContentRequest> pages;
    private int pageIndex = 0;
    private int templateId;
    private int moduleId;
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
        pageIndex++;
        loadNextPage();
    }

    @Override
    public void onScrolled(int templateId, int moduleId)
    {
        navigator.onScrolled(templateId, moduleId);
    }

    @Override
    public void onRefresh()
    {
        navigator.onRefresh();
    }

    protected void loadNextPage()
    {
        // Null pages and an index past the end both mean nothing is left to load, so the navigator
        // is told the position is ready.
        if (pages == null || pageIndex >= pages.size())
            navigator.onPositionChanged(templateId, moduleId);
        else
            new PageItemLoader(context, new ContentRequest(moduleId, templateId), pages.get(pageIndex), this).start();
    }

    public void selectPosition(int templateId, int moduleId)
    {
        this.moduleId = moduleId;
        this.templateId = templateId;

        AppSettings settings = AppSettings.getInstance(context);
        // target holds the resolved template id at index 0 and the resolved module id at index 1.
        Integer[] target = settings.resolvePosition(templateId, moduleId);

        // When settings map the requested position elsewhere, the navigator scrolls there instead
        // and no pages are loaded here.
        if (templateId != target[0] || moduleId != target[1])
        {
            navigator.onScrolled(target[0], target[1]);
        }
        else
        {
            // The position is shown directly only when the page is available and the current
            // delegate id is not blank; otherwise its pending items are loaded first.
            if (PageRouter.isPageAvailable(context, templateId, moduleId) && !AppStorage.isBlank(ProjectRecord.getCurrentDelegateId(context)))
                navigator.onPositionChanged(templateId, moduleId);
            else
            {
                pages = LibraryRegistry.getPendingItems(context, templateId, moduleId);
                // The index is reset so a newly selected position starts from its first pending
                // item.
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
