/*
 * Operations a hosting screen offers its content: error and message display, progress and loading
 * state, link opening, fragment replacement, context access and show/hide notifications.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface HostCallbacks {
	void showError(String error);
	void refreshView();
	void setProgressVisible(String message, boolean value);
	boolean isLoading();
	Context getHostContext();
	
	void showTitledMessage(String title, String message);
	void openLink(String link, int controllerId);
	void replaceFragment(Fragment fragment, int holderId, Boolean addToStack);
	void showMessage(int longMessage, int screenId, int additionalId);
	void onShown();
	void onHidden();
}
