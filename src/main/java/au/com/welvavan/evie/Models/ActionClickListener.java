/*
 * Opens an external target when a view is clicked. The integer action code fixed at construction
 * picks the kind of target, and the stored argument is passed to the matching ExternalIntents
 * method.
 */
package au.com.welvavan.evie.Models;

import android.view.View;

public class ActionClickListener implements View.OnClickListener
{
    private int actionCode;
    private String argument;

    public ActionClickListener(int actionCode, String argument)
    {
        this.actionCode = actionCode;
        this.argument = argument;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Codes 4 to 8 each select one target kind. Any other code, such as 0 to 3, makes the
            // click do nothing.
            switch (this.actionCode)
            {
                case 4:
                    ExternalIntents.openFacebook(view.getContext(), this.argument);
                    break;
                case 5:
                    ExternalIntents.openTwitter(view.getContext(), this.argument);
                    break;
                case 6:
                    ExternalIntents.openLinkedIn(view.getContext(), this.argument);
                    break;
                case 7:
                    ExternalIntents.openInstagram(view.getContext(), this.argument);
                    break;
                case 8:
                    ExternalIntents.openUrl(view.getContext(), this.argument);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            // failures to open the target are ignored
        }
    }
}
