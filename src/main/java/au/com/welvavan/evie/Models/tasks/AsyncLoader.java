/*
 * Saves every value of the selection map, each cast to UserItem, off the UI thread. Once all saves
 * have returned it signals the subclass through onComplete.
 */
package au.com.welvavan.evie.Models.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import au.com.welvavan.evie.Models.content.UserItem;

/**
 * Writes the shown selections (module id to UserItem) back to the user database in the
 * background, then calls onComplete on the UI thread.
 */
public abstract class AsyncLoader extends AsyncTask<Void, Void, Void>
{
	final Context context;
	final HashMap selections;

	public AsyncLoader(Context context, HashMap selections, int id)
	{
		this.context = context.getApplicationContext();
		this.selections = selections;
	}

	public abstract void onComplete();

	@Override
	protected Void doInBackground(Void... params)
	{
		// Every value must be a UserItem. Any other type throws ClassCastException, which stops
		// the remaining saves, and onComplete is then not called.
		for (Object item : selections.values())
			((UserItem) item).save(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onComplete();
	}
}
