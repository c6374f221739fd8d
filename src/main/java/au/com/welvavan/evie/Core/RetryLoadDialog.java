/*
 * Retry dialog created by PageInfoRequest on a 400 reply. Retrying opens the page layout straight
 * from the request's PageLoadTask fields, without contacting the server again.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Views.RetryDialog;

class RetryLoadDialog extends RetryDialog {

    final PageInfoRequest request;

    RetryLoadDialog(PageInfoRequest request, Context context) {
        super(context);
        this.request = request;
    }

    @Override
    protected void onRetry() {
        PageRouter.openPageLayout(request.loader.context, request.loader.page, request.loader.templateId, request.loader.moduleId, request.loader.data, request.loader.tag);
    }
}
