/*
 * Shared Robolectric helpers for the app tests. prepare writes PROJECT_ID as the current project
 * and saves a ProjectRecord for it with a delegate; launch then builds EvieActivity on that state
 * and pumps the main looper until a content fragment shows and loading has ended. The other
 * methods poll the looper, write the project database, or walk a view tree for its texts or for a
 * view of one type. Loading this class starts StandInServer. Every wait is bounded by wall-clock
 * time and just returns on timeout, so callers must check the outcome with their own assertions.
 */
package au.com.welvavan.evie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DatabasePaths;
import au.com.welvavan.evie.Models.ProjectRecord;
import au.com.welvavan.evie.Views.CaptionedImageView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Test and start helper: starts the stand-in server, fills in the settings the start command
 * fills in (the current project and delegate), launches EvieActivity and waits for its screens.
 */
public final class TestApp
{
	/**
	 * Written as the current project id, and also the projectId of the ProjectRecord that prepare
	 * saves.
	 */
	public static final String PROJECT_ID = "harbour-summit";
	public static final String DELEGATE_ID = "d-100";

	static
	{
		// Before any app class reads ApiUrls.
		StandInServer.start();
	}

	private TestApp()
	{
	}

	/** Makes the server's project the current one, with the given delegate. */
	public static Context prepare(String delegateId)
	{
		Context c = RuntimeEnvironment.getApplication();
		AppStorage.putString(c, AppStorage.KEY_PROJECT_ID, PROJECT_ID);
		// The projects database is set up at its path before the record below is saved.
		DatabasePaths.ensureProjectsDatabase(c, DatabasePaths.projectsDatabasePath(c));
		ProjectRecord record = new ProjectRecord();
		record.projectId = PROJECT_ID;
		record.name = "Harbour Tech Summit";
		record.delegateId = delegateId;
		record.apiAddress = "";
		record.saveWithAccessTime(c);
		// Cached settings are dropped after the writes, so later reads see the new project and
		// delegate.
		AppSettings.clearCache();
		return c;
	}

	/** Starts the app as the launcher does and waits until the home page shows. */
	public static EvieActivity launch()
	{
		prepare(DELEGATE_ID);
		// setup() takes the activity through create, start and resume; its first screen is ready
		// only later, so waitFor pumps the looper for up to 20 seconds.
		ActivityController<EvieActivity> controller = Robolectric.buildActivity(EvieActivity.class).setup();
		EvieActivity activity = controller.get();
		waitFor(activity, 20000);
		// The activity is returned even if waitFor timed out.
		return activity;
	}

	/** Runs the main looper, letting background tasks finish, until a screen shows or ms pass. */
	public static void waitFor(Activity activity, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			idle(50);
			// Ready means a fragment sits in R.id.evie_content and isLoading() is false. An
			// activity that is not an EvieActivity never matches, so for it this idles for the
			// whole ms.
			if (activity instanceof EvieActivity
					&& ((EvieActivity) activity).getSupportFragmentManager().findFragmentById(R.id.evie_content) != null
					&& !((EvieActivity) activity).isLoading())
			{
				// Another 300 ms delivers work posted while the new screen settles, before the
				// caller inspects it.
				idle(300);
				return;
			}
		}
	}

	/** Idles the main looper for about ms, so AsyncTask results and posted work are delivered. */
	public static void idle(long ms)
	{
		long end = System.currentTimeMillis() + ms;
		do
		{
			// Runs every task now due on the main looper; the 10 ms sleeps give background threads
			// time to post their results.
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends idling at once and skips the final idle below.
				return;
			}
		}
		while (System.currentTimeMillis() < end);
		// The do-while idles at least once even for ms 0, and this last idle delivers anything
		// posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds, 15 seconds at most. */
	public static void await(BooleanSupplier done)
	{
		// done is checked before each 20 ms idle, so a condition that already holds costs no
		// idling; after 15 s it returns without failing.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			idle(20);
	}

	/** Runs body with the server stopped, then starts it again at the same address. */
	public static void withoutServer(Runnable body)
	{
		// stop() removes the running instance; start() then finds that the address in evie.server
		// no longer answers and binds the same port again.
		StandInServer.stop();
		try
		{
			body.run();
		}
		finally
		{
			// The server is restarted even when body throws, so later tests still find it.
			StandInServer.start();
		}
	}

	/** Runs one statement with its values on the project database. */
	public static void project(Context c, String statement, Object... values)
	{
		// The database is opened and closed around each statement, so every call stands alone.
		SQLiteDatabase db = AppStorage.openDatabase(c);
		db.execSQL(statement, values);
		db.close();
		AppSettings.clearCache();
	}

	/** Sets one attribute of a module in the project database. */
	public static void setAttribute(Context c, int templateId, int moduleId, int attributeId, String value)
	{
		// Delete, then insert, leaves exactly one row for the template, module and attribute,
		// whether or not a row existed before.
		project(c, "DELETE FROM res_attribute WHERE template_id = ? AND module_id = ? AND attribute_id = ?", templateId, moduleId, attributeId);
		project(c, "INSERT INTO res_attribute (template_id, module_id, attribute_id, value) VALUES (?, ?, ?, ?)", templateId, moduleId, attributeId, value);
	}

	/** The texts of the visible text views under view, one a line. */
	public static String texts(View view)
	{
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	/** The first view of the type under view, or null. */
	public static <T extends View> T find(View view, Class<T> type)
	{
		// A pre-order, depth-first search: view itself is tested before its children, and the
		// first match in child order wins.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The caption a menu cell draws itself. */
	private static String caption(CaptionedImageView view)
	{
		try
		{
			// The value is read by reflection, and setAccessible allows the read whatever the
			// field's access. A missing field surfaces as IllegalStateException.
			Field field = CaptionedImageView.class.getDeclaredField("caption");
			field.setAccessible(true);
			return (String) field.get(view);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void collect(View view, StringBuilder out)
	{
		// A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with all its
		// children, so only shown text is collected.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out, so the output has no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		// Menu-cell captions join the text lines in tree order, after the cell's own text if it
		// has any.
		if (view instanceof CaptionedImageView)
			out.append(caption((CaptionedImageView) view)).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
