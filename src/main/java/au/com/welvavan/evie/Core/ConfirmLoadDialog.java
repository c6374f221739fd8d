/*
 * Confirmation dialog for one PageLoadTask. If the user confirms, it hides the current page and
 * runs PageRouter.loadPage again with the task's own arguments and iteration + 1. Declining does
 * nothing.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Views.ConfirmDialog;

class ConfirmLoadDialog extends ConfirmDialog {

    final PageLoadTask loader;

    ConfirmLoadDialog(PageLoadTask loader, Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    protected void onConfirmed(boolean confirmed) {
        if (confirmed) {
            loader.page.onHidden();
            PageRouter.loadPage(loader.context, loader.page, loader.templateId, loader.moduleId, loader.data, loader.tag, loader.iteration + 1);
        }
    }
}
