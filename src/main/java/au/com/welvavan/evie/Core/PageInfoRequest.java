/*
 * Server check that PageLoadTask sends before it opens template 140. Its reply decides the next
 * step: code 200 opens the layout and code 400 creates a RetryLoadDialog. A null reply, or a reply
 * without an integer "response", shows an error message on the page.
 */
package au.com.welvavan.evie.Core;

import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonRequest;

class PageInfoRequest extends JsonRequest {

    final PageLoadTask loader;

    PageInfoRequest(PageLoadTask loader, String url) {
        super(url);
        this.loader = loader;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            loader.page.showTitledMessage("Error", "Unable to contact the server");
        } else {
            try {
                int responseCode = response.getInt("response");
                // Any code other than 200 or 400 is silently ignored, so the page is left
                // unchanged.
                if (responseCode == 200) {
                    PageRouter.openPageLayout(loader.context, loader.page, loader.templateId, loader.moduleId, loader.data, loader.tag);
                } else if (responseCode == 400) {
                    new RetryLoadDialog(this, loader.context);
                }
            } catch (JSONException e) {
                loader.page.showTitledMessage("Error", "Unable to contact the server");
            }
        }
    }
}
