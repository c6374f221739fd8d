/*
 * Callbacks that PageRouter.loadPage hands to a PagedTablePresenter, holding every argument of one
 * load. Each callback routes back into PageRouter. A scroll runs loadPage again. A position change
 * opens the layout, except that template 140 first asks the server through PageInfoRequest. onNext
 * asks the user through ConfirmLoadDialog before reloading.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.HostCallbacks;

import org.json.JSONObject;

/**
 * Presenter callbacks for one page load, with the caller's tag and the loader's iteration. Each
 * re-entry passes iteration + 1, so the cap in PageRouter.loadPage applies.
 */
final class PageLoadTask extends PageNavigator {
    final Context context;
    final HostCallbacks page;
    final int templateId;
    final int moduleId;
    final Object data;
    final int tag;
    final int iteration;

    PageLoadTask(Context context, HostCallbacks page, int templateId, int moduleId, Object data, int tag, int iteration) {
        this.context = context;
        this.page = page;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.data = data;
        this.tag = tag;
        this.iteration = iteration;
    }

    @Override
    public void onRefresh() {
        // A refresh only hides the progress indicator; nothing is reloaded.
        page.setProgressVisible(null, false);
    }

    @Override
    public void onScrolled(int templateId, int moduleId) {
        // The ids come from the presenter's callback rather than this task's fields, while data
        // and tag carry over.
        PageRouter.loadPage(context, page, templateId, moduleId, data, tag, iteration + 1);
    }

    @Override
    public void onPositionChanged(int templateId, int moduleId) {
        // Template 140 opens only after PageInfoRequest gets a 200 from the profile-check URL. On
        // a 400, RetryLoadDialog can open it without asking the server again.
        if (templateId == 140) {
            JSONObject params = AppSettings.createRequestJson(context);
            new PageInfoRequest(this, ApiUrls.profileIsValidUrl).execute(params);
        }
        else {
            PageRouter.openPageLayout(context, page, templateId, moduleId, data, tag);
        }
    }

    @Override
    public void onNext() {
        new ConfirmLoadDialog(this, context);
    }

    @Override
    public void onComplete() {
        // Pairs with ConfirmLoadDialog, which calls onHidden before it reloads.
        page.onShown();
    }
}
