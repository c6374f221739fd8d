package au.com.welvavan.evie.Core;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * The "Ok" of the email prompt: asks the server to email document pageId to the address typed.
 */
class EmailSubmitListener implements DialogInterface.OnClickListener
{
    final Context context;
    final EditText input;
    final int pageId;

    EmailSubmitListener(Context context, EditText input, int pageId)
    {
        this.context = context;
        this.input = input;
        this.pageId = pageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        JSONObject request = AppSettings.createRequestJson(context);
        try
        {
            request.put("email", input.getText().toString().trim());
            request.put("documentId", pageId);
        }
        catch (JSONException e)
        {
            return;
        }

        new JsonRequest(ApiUrls.emailDocumentUrl)
        {
            @Override
            public void onResponse(JSONObject response)
            {
                boolean sent = response != null && response.optInt("response") == 200;
                Toast.makeText(context, sent ? "Document sent" : "Unable to send document", Toast.LENGTH_LONG).show();
            }
        }.execute(request);
    }
}
