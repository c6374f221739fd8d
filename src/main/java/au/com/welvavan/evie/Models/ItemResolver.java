/*
 * Resolves property 6 for a module page, walking up through parent libraries until a non-zero
 * value is found or the root is reached.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;

public class ItemResolver
{
    public static int resolveValue(Context context, int moduleId, int modulePageId)
    {
        int propertyValue;

        AppSettings settings = AppSettings.getInstance(context);

        // Resolve the property value for the page
        propertyValue = settings.getPageProperty(moduleId, modulePageId, 6);

        // The style for this page is not defined, check on library level.
        if (propertyValue == 0)
        {
            // A Module Page Property was not established.
            // Check if Page has a module page property.

            // Get Library.  WE ASSUME ONLY ONE!
            ContentRequest request = LibraryRegistry.getLibrary(context, moduleId, modulePageId);
            if (request != null)
            {

                // A parent module id of 0 or less marks the root, which reads page 1 of module 2.
                // Otherwise the lookup repeats on the parent page, e.g. page value 0 with parent
                // (4, 9) returns resolveValue(context, 4, 9).
                if (request.getParentModuleId() <= 0) {
                    // The root of the tree
                    propertyValue = settings.getPageProperty(2, 1, 6);
                } else {
                    // Recursive call for parents
                    propertyValue = resolveValue(context, request.getParentModuleId(), request.getParentPageId());
                }

            } else {
                // This should never really happen.
                propertyValue = -1;
            }

        }

        return propertyValue;

    }
}
