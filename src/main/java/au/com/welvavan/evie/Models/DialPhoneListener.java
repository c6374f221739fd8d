/*
 * Opens the phone dialer with a given number filled in when a dialog button is clicked.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialPhoneListener implements DialogInterface.OnClickListener
{

    private Context context;
    private String phoneNumber;

    public DialPhoneListener(Context context, String phoneNumber)
    {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // ACTION_DIAL only fills in the number and does not place the call; the number is appended
        // to the tel: scheme unencoded.
        this.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phoneNumber)));
    }

}
