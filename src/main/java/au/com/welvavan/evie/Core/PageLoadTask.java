package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.HostCallbacks;

import org.json.JSONObject;

/**
 * Presenter callbacks for one page load. index is the caller's tag, and depth is the loader's
 * iteration. Each re-entry passes depth + 1, so the cap in PageRouter.loadPage applies.
 */
final class PageLoadTask extends PageNavigator {
    final Context context;
    final HostCallbacks page;
    final int templateId;
    final int moduleId;
    final Object data;
    final int index;
    final int depth;

    PageLoadTask(Context context, HostCallbacks page, int templateId, int moduleId, Object data, int index, int depth) {
        this.context = context;
        this.page = page;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.data = data;
        this.index = index;
        this.depth = depth;
    }

    @Override
    public void onRefresh() {
        page.setProgressVisible(null, false);
    }

    @Override
    public void onScrolled(int templateId, int moduleId) {
        PageRouter.loadPage(context, page, templateId, moduleId, data, index, depth + 1);
    }

    @Override
    public void onPositionChanged(int templateId, int moduleId) {
        // Template 140 opens only after the server validates the profile; PageInfoRequest handles
        // the reply.
        if (templateId == 140) {
            JSONObject params = AppSettings.createRequestJson(context);
            new PageInfoRequest(this, ApiUrls.profileIsValidUrl).execute(params);
        }
        else {
            PageRouter.openPageLayout(context, page, templateId, moduleId, data, index);
        }
    }

    @Override
    public void onNext() {
        new ConfirmLoadDialog(this, context);
    }

    @Override
    public void onComplete() {
        page.onShown();
    }
}
