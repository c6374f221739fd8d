/*
 * Prepares or copies a named database on an AsyncTask background thread and reports the outcome to
 * onTaskFinished on the UI thread. AsyncTask calls doInBackground and then onPostExecute, and
 * these forward to runInBackground and onTaskResult.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

abstract public class BaseDatabaseTask extends AsyncTask<Void, Void, Boolean> {
	
	Context context;
	String name;
	String value;
	
	public BaseDatabaseTask(Context c, String name, String value) {
		context = c;
		this.name = name;
		this.value = value;
	}

	// LOADER THREAD
	protected Boolean runInBackground(Void... unused) {
		
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		// An empty or null value means prepare the named database in place; otherwise value is the
		// copy destination passed to copyDatabase.
		if (TextUtils.isEmpty(value))
        {
        	return AppStorage.prepareDatabase(context, name);
        }
        else
        {
            return AppStorage.copyDatabase(context, name, value);

        }
	}
	
	// UI THREAD
	protected void onTaskResult(Boolean success) {
		
		onTaskFinished(success);
		
	}
	
	/**
	 * Subclasses receive the unboxed result here on the UI thread.
	 */
	abstract public void onTaskFinished(boolean success);

	@Override
	protected Boolean doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onTaskResult(result);
	}



}
