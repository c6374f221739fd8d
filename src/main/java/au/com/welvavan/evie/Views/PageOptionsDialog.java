/*
 * Fetches the module's contents when constructed. show lists each one by its attribute-1 title
 * under the requested module's own title, with this object as the item listener. Choosing an entry
 * loads that template and module through PageRouter and passes the original request along.
 */
package au.com.welvavan.evie.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.HostCallbacks;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.content.ContentRequest;

import java.util.ArrayList;

/**
 * Lists the pages of the requested module under its title; choosing one loads it in the host,
 * with the request as the page's data.
 */
public class PageOptionsDialog implements DialogInterface.OnClickListener {

    final Context context;
    final HostCallbacks page;
    final ContentRequest request;
    final ArrayList<ContentRequest> options;

    public PageOptionsDialog(Context context, HostCallbacks page, ContentRequest request) {
        this.context = context;
        this.page = page;
        this.request = request;
        ArrayList<ContentRequest> contents = ModuleQueries.getContents(context, request.getModuleId());
        // A null result becomes an empty list, so show still works and lists no pages.
        this.options = contents != null ? contents : new ArrayList<ContentRequest>();
    }

    public void show() {
        AppSettings settings = AppSettings.getInstance(context);
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = settings.getString(options.get(i).getTemplateId(), options.get(i).getModuleId(), 1);
        }
        new AlertDialog.Builder(context)
                .setTitle(settings.getString(request.getTemplateId(), request.getModuleId(), 1))
                .setItems(titles, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, and rows follow the order of options, so it indexes
        // options directly.
        ContentRequest option = options.get(which);
        PageRouter.loadPage(context, page, option.getTemplateId(), option.getModuleId(), request, 0, 0);
    }
}
