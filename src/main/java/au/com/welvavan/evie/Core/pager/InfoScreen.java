/*
 * Overview: populate rebuilds the three link rows, each bound to this screen through its own
 * listener, and sets the debug unlock listener on the header bar. refresh and showDebugMenu are
 * package-visible and are not called from inside this class.
 */
package au.com.welvavan.evie.Core.pager;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.DatabaseUpdater;

/**
 * The app's info page: About, Privacy Policy and Refresh rows; ten taps on the title bar open the
 * debug menu.
 */
public class InfoScreen extends BaseScreen
{
    /**
     * Tap counter for the debug unlock; this class only sets its starting value.
     */
    int tapCount = 0;

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        // Old rows are removed so each populate builds the list once.
        this.listView.removeAllViews();

        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.begin();
        builder.addLinkRow(inflater, "About", null, null, new AboutClickListener(this));
        builder.addSeparator();
        builder.addLinkRow(inflater, "Privacy Policy", null, null, new PrivacyPolicyClickListener(this));
        builder.addSeparator();
        builder.addLinkRow(inflater, "Refresh", null, null, new RefreshClickListener(this));
        builder.finish();

        // setOnClickListener replaces any earlier listener, so repeated populates do not stack
        // listeners.
        this.headerBar.setOnClickListener(new DebugUnlockClickListener(this));
    }

    /**
     * Brings the project's data again from the server, then redraws the current screen.
     */
    void refresh()
    {
        // The progress indicator is shown before the update starts and hidden only in the
        // completion callback.
        getNavigator().setProgressVisible("Refreshing", true);
        DatabaseUpdater.requestUpdate(getActivity(), new Runnable()
        {
            @Override
            public void run()
            {
                // The update may finish after the screen has detached; getActivity is then null
                // and the navigator is left alone.
                if (getActivity() == null)
                    return;
                getNavigator().setProgressVisible("", false);
                getNavigator().refreshView();
            }
        });
    }

    /**
     * Shows the current project, delegate and server.
     */
    void showDebugMenu()
    {
        AppSettings settings = AppSettings.getInstance(getActivity());
        // The values are read at the moment the dialog opens, so it shows the current project,
        // delegate and server.
        new AlertDialog.Builder(getActivity())
                .setTitle("Debug")
                .setMessage("Project: " + settings.projectId + "\nDelegate: " + settings.currentDelegateId + "\nServer: " + ApiUrls.apiBase)
                .setPositiveButton("Close", null)
                .show();
    }
}
