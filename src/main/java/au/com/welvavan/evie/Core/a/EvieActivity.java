package au.com.welvavan.evie.Core.a;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.AlertOverlayLauncher;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.DatabasePaths;
import au.com.welvavan.evie.Models.DatabaseUpdater;
import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.Models.HostCallbacks;
import au.com.welvavan.evie.Views.SlideStackLayout;

/**
 * The launcher and the host of every screen. On create it makes the databases of the current
 * project (the setting AppStorage.KEY_PROJECT_ID), brings its update and files from the server,
 * then opens the project's home page: the main menu, template 3 module 1, whose settings the menu
 * views read.
 */
public class EvieActivity extends FragmentActivity implements HostCallbacks
{
    static final int HOME_TEMPLATE = 3;
    static final int HOME_MODULE = 1;

    FrameLayout content;
    SlideStackLayout stack;
    LinearLayout progressView;
    TextView progressText;
    boolean loading;
    AlertOverlayLauncher alertLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        content = new FrameLayout(this);
        content.setId(R.id.evie_content);
        root.addView(content);

        // On a tablet the screens stack as slides over the content area.
        if (getResources().getBoolean(R.bool.is_tablet))
        {
            stack = new SlideStackLayout(this, getSupportFragmentManager(), getResources().getDisplayMetrics().widthPixels / 3);
            content.addView(stack);
        }

        progressView = new LinearLayout(this);
        progressView.setOrientation(LinearLayout.VERTICAL);
        progressView.setGravity(Gravity.CENTER);
        progressView.addView(new ProgressBar(this));
        progressText = new TextView(this);
        progressView.addView(progressText);
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        alertLauncher = new AlertOverlayLauncher(this);

        if (savedInstanceState == null)
            start();
    }

    void start()
    {
        setProgressVisible("Loading", true);
        DatabasePaths.ensureProjectsDatabase(this, DatabasePaths.projectsDatabasePath(this));
        DatabasePaths.ensureProjectDatabase(this, DatabasePaths.projectDatabasePath(this));
        DatabasePaths.ensureUserDatabase(this, DatabasePaths.userDatabasePathForVersion(this, 2), DatabasePaths.userDatabasePath(this));
        // The project's update and files come from the server; the home page opens after them,
        // or after the failed calls when the server cannot be reached.
        DatabaseUpdater.requestUpdate(this, new Runnable()
        {
            @Override
            public void run()
            {
                openHome();
            }
        });
    }

    void openHome()
    {
        setProgressVisible(null, false);
        PageRouter.loadPage(this, this, HOME_TEMPLATE, HOME_MODULE, null, 0, 0);
    }

    /**
     * Opens a delegate's profile details from the server as a web page one level below tag.
     */
    public void openProfile(Context context, String profileId, int tag)
    {
        ExternalIntents.openAttachmentPage(this, "Profile", ApiUrls.profileDetailsUrl + "?profileId=" + profileId, tag);
    }

    @Override
    public void showError(String error)
    {
        showTitledMessage("Error", error);
    }

    @Override
    public void refreshView()
    {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.evie_content);
        if (current != null)
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commitAllowingStateLoss();
    }

    @Override
    public void setProgressVisible(String message, boolean value)
    {
        loading = value;
        progressText.setText(message);
        progressView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isLoading()
    {
        return loading;
    }

    @Override
    public Context getHostContext()
    {
        return this;
    }

    @Override
    public void showTitledMessage(String title, String message)
    {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void openLink(String link, int controllerId)
    {
        ExternalIntents.openUrl(this, link);
    }

    /**
     * Shows fragment in the content area; on a tablet it is pushed on the slide stack, a screen
     * opened from the top level (holderId 0) starting a new stack.
     */
    @Override
    public void replaceFragment(Fragment fragment, int holderId, Boolean addToStack)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (stack != null)
        {
            // add() gives the fragment its id at once, and the slide for that id is built before
            // the transaction puts the fragment's view into it.
            transaction.add(View.generateViewId(), fragment);
            stack.pushFragment(fragment, holderId == 0);
        }
        else
        {
            // The first screen is the root: going back from it leaves the app, not an empty host.
            boolean root = getSupportFragmentManager().findFragmentById(R.id.evie_content) == null;
            transaction.replace(R.id.evie_content, fragment);
            if (addToStack != null && addToStack && !root)
                transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showMessage(int longMessage, int screenId, int additionalId)
    {
        showTitledMessage(null, AppSettings.getInstance(this).getString(longMessage));
    }

    @Override
    public void onShown()
    {
        setProgressVisible(null, false);
    }

    @Override
    public void onHidden()
    {
        setProgressVisible(null, true);
    }
}
