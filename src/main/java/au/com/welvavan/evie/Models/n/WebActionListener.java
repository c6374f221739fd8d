/*
 * Receives the session and form events that JsMessageHandler decodes from web messages, along with
 * the parsed JSON where the message carries data.
 */
package au.com.welvavan.evie.Models.n;

import org.json.JSONObject;

public interface WebActionListener {
    void onRefresh();
    void onSuccess();
    void onCancel();
    void onDetails(JSONObject details);
    void onUpload(JSONObject uploadRequest);
    void onLogin(JSONObject login);
    void onLoggedIn(JSONObject user);
}
