/*
 * Turns JSON messages from web content, usually delivered as URLs with a "callback:" prefix, into
 * app actions. The message's type field picks the action. Session and form events go to the
 * WebActionListener, while navigation types (content pages, embedded or external web, profiles,
 * maps) act only when the context is an EvieActivity. Every message that does not return early is
 * also checked as a popup request. A message that fails to parse as JSON is URL-decoded once and
 * tried again.
 */
package au.com.welvavan.evie.Models.n;

import android.content.Context;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.ExternalIntents;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessageHandler {
    Context context;
    /**
     * Navigation depth of the hosting page; new pages open at this level or one level deeper.
     */
    int level;
    WebActionListener listener;

    public JsMessageHandler(Context context, int level, WebActionListener listener)
    {
        this.context = context;
        this.level = level;
        this.listener = listener;
    }

    /**
     * retryDecode allows one URL-decode retry; the recursive call passes false, so a message is
     * decoded at most once.
     */
    public void handleMessage(String message, boolean retryDecode)
    {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.getString("type");
            // Login returns immediately, so a login message never reaches the popup check.
            if (type.equals("login")) {
                listener.onLogin(json);
                return;
            }

            // These are independent ifs, and types matching none of them fall through with no
            // listener call.
            if (type.equals("refresh"))
                listener.onRefresh();
            if (type.equals("details"))
                listener.onDetails(json);
            if (type.equals("upload"))
                listener.onUpload(json);
            if (type.equals("loggedin") || type.equals("loggedIn"))
                listener.onLoggedIn(json);
            if (type.equals("success"))
                listener.onSuccess();
            if (type.equals("cancelled") || type.equals("cancel"))
                listener.onCancel();

            // Attempt to detect if we're in an evie page or page content
            if (context instanceof EvieActivity) {
                EvieActivity evieContext = (EvieActivity) context;
                if (type.equals("content")) {
                    // Opens at the same level, whereas profiles and external links open at level +
                    // 1.
                    PageRouter.loadPage(evieContext, evieContext, json.getInt("templateId"), json.getInt("moduleId"), null, level, 0);
                    return;
                }
                    
                if (type.equals("embeddedweb") || type.equals("embeddedWeb")) {
                    ExternalIntents.openAttachmentPage(evieContext, json.getString("title"), json.getString("url"), level);
                    return;
                }
                // There is no return here, so execution goes on to the popup check, which ignores
                // every type except displaypopup.
                if (type.equals("profilegeneric")) {
                    evieContext.openProfile(evieContext, json.getString("profileId"), level + 1);
                }
                if (type.equals("externalweb") || type.equals("externalWeb")) {
                    ExternalIntents.handleAction(evieContext, level + 1, 2, json.getString("url"), "");
                }
                if (type.equals("showmap")) {
                    ExternalIntents.openMapLocation(evieContext, json.getString("latitude"), json.getString("longitude"));
                }
            }
            
            // Reached by every parsed message except login, content and embeddedweb, and acts only
            // on displaypopup.
            handleDisplayPopup(json);
        }
        catch (JSONException e) {
            if (retryDecode) {
                try {
                    // Decodes percent escapes, e.g. "%7B" becomes "{", then parses the result
                    // again.
                    String decoded = URLDecoder.decode(message, "UTF-8");
                    handleMessage(decoded, false);
                } catch (UnsupportedEncodingException e2) {  }
            } else {
                // After the second failure the error is only logged, and no listener is told.
                AppLog.logMessage(e.getMessage());
            }
        }
    }

    public void handleDisplayPopup(JSONObject json) {
        try {
            // Check that this message is of the type 'displaypopup'
            String type = json.getString("type");
            if (type.equals("displaypopup")) {
                String url = json.getString("url");

                // Fix the URL if necessary
                if (!url.startsWith("http")) {
                    if (url.startsWith("/"))
                        url = url.substring(1);
                    url = ApiUrls.apiBase + url;
                }

                // Display the dialog with the specified URL
                new PopupDialog(this, context, url, false);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a missing type or url, is logged rather than thrown.
            AppLog.logMessage(ex.getMessage());
        }
    }


    public boolean handleCallback(String url)
    {
        // True only for "callback:" URLs, which are handled here; any other URL returns false with
        // no side effects.
        boolean captured = true;
        if (url.startsWith("callback:")) {
            // Strips the prefix, so "callback:{...}" passes "{...}", and enables one decode retry.
            handleMessage(url.substring("callback:".length()), true);
        }
        else
            captured = false;
        return captured;
    }
}
