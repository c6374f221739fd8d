/*
 * Click handler that flips either the favourite flag or the selected flag of the stored user item
 * for one content request. It passes the new value on to toggle and then saves the user item.
 * Clicks do nothing when the listener was built disabled. The favourite argument given at
 * construction decides which of the two flags is flipped.
 */
package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItem;
import au.com.welvavan.evie.Models.content.UserItemStore;

class ToggleClickListener implements View.OnClickListener
{
    final ContentBuilder builder;
    final boolean enabled;
    final ContentRequest request;
    final boolean favourite;
    final com.c.a.a.a.a_2 toggle;

    ToggleClickListener(ContentBuilder builder, boolean enabled, ContentRequest detailContent, boolean favourite, com.c.a.a.a.a_2 toggle)
    {
        this.builder = builder;
        this.enabled = enabled;
        this.request = detailContent;
        this.favourite = favourite;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v)
    {
        if (!enabled)
            return;

        // The user item is fetched again on each click rather than held by the listener.
        UserItem userItem = UserItemStore.get(builder.context, request);

        if (favourite)
        {
            userItem.favourite =  !userItem.favourite;
            // The flipped value is handed to toggle together with true.
            toggle.a(userItem.favourite, true);
        }
        else
        {
            userItem.selected =  !userItem.selected;
            toggle.a(userItem.selected, true);
        }

        // Saved on every enabled click, whichever of the two flags changed.
        userItem.save(builder.context);
    }
}
