package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;

public class ItemResolver
{
    public static int resolveValue(Context context, int moduleId, int modulePageId)
    {
        int properyValue;

        AppSettings app = AppSettings.getInstance(context);

        // Resolve the property value for the page
        properyValue = app.getPageProperty(moduleId, modulePageId, 6);

        // The style for this page is not defined, check on library level.
        if (properyValue == 0)
        {
            // A Module Page Property was not established.
            // Check if Page has a module page property.

            // Get Library.  WE ASSUME ONLY ONE!
            ContentRequest request = LibraryRegistry.getLibrary(context, moduleId, modulePageId);
            if (request != null)
            {

                if (request.getParentModuleId() <= 0) {
                    // The root of the tree
                    properyValue = app.getPageProperty(2, 1, 6);
                } else {
                    // Recursive call for parents
                    properyValue = resolveValue(context, request.getParentModuleId(), request.getParentPageId());
                }

            } else {
                // This should never really happen.
                properyValue = -1;
            }

        }

        return properyValue;

    }
}
