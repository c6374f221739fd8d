/*
 * Applies SQL statements to the app database inside one transaction and reads its version numbers
 * from the control table. It records GMT update timestamps in app storage and asks the server for
 * updates based on the stored versions. Every method that opens the database also closes it before
 * returning.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseUpdater {
	
	static String responseKey = "response";
	static String sqlCommandsKey = "sqlCommands";
	
	private final static String KEY_LATEST_UPDATE = "KEY_LATEST_UPDATE";
	
	public static void recordUpdateTime(Context c, String key) {
		
		// Use GMT	
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		// Fixed to GMT so stored timestamps do not depend on the device time zone.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Now format the date
		String date = formatter.format(new Date());
	
		AppStorage.putString(c, key, date);		
	}
	
	public static boolean executeJsonCommands(Context c, JSONArray jsonCommands) {
		
		SQLiteDatabase database = AppStorage.openDatabase(c);
		
		try
		{
			// Get permission to alter the database
			database.beginTransaction();
			
		    try 
		    {
		    	// The statements run in array order, and one failure stops the loop.
		    	// endTransaction then rolls back every statement already run, so the batch is all
		    	// or nothing.
		    	for (int i = 0; i < jsonCommands.length(); i++)
		    	{
					String sqlCommand = jsonCommands.getString(i);
					database.execSQL(sqlCommand);			
		    	}
		    	database.setTransactionSuccessful();
		    	
		    	Log.i("EVENTAPP","Successful");
		    	
				// The settings cache is cleared only after a successful batch, so cached values
				// are refreshed from the changed database.
				AppSettings.clearCache();						
				
		    }
		    catch (Exception e) 
		    {
		    	Log.e("EVENTAPP", e.getMessage());        	
		    	return false;
		    }
		    finally 
		    {
		    	// **VERY IMPORTANT**
		    	// This is where the updates are made to the database.
		    	// If the transaction is not closed, any changes
		    	// made will not be written.
		    	database.endTransaction();
		    }
						
		}
		catch (Exception ex)
		{
			// the database is closed below
			return false;
		}
		finally
		{		
			// IMPORTANT: close the database.
			if (database != null)
				database.close();
		}
		
		return true;
	}
	
	
	public static boolean executeCommands(Context c, ArrayList<String> commands) {
		
		return executeInTransaction(AppStorage.openDatabase(c), commands);
	}
	
	
	/**
	 * Takes ownership of db and always closes it, so callers must not reuse it afterwards. An
	 * empty list commits nothing and returns true.
	 */
	public static boolean executeInTransaction(SQLiteDatabase db, ArrayList<String> commands) {
		try {
			// Get permission to alter the database
			db.beginTransaction();

			try {
				
				for (String sql: commands) {
					db.execSQL(sql);
				}

				db.setTransactionSuccessful();
				
				AppLog.logInfo("Successful Transaction");					
									
			} catch (Exception e) {
				AppLog.logInfo(e.getMessage());					
				return false;
			} finally {
				// **VERY IMPORTANT**
				// This is where the updates are made to the database.
				// If the transaction is not closed, any changes
				// made will not be written.
				db.endTransaction();
			}

		} catch (Exception ex) {

			return false;

		} finally {
			// IMPORTANT: close the database.
			if (db != null)
				db.close();

		}
		
		return true;
		
		
	}
	
	public static int[] loadVersions(Context c) {

		// -1 marks a version that could not be read, whether because the control table is empty,
		// missing or the query failed.
		int[] returnVals = {-1,-1,-1};

		SQLiteDatabase database = null;
		
		try {
		
			database = AppStorage.openDatabase(c);	

			Cursor control = database.rawQuery("SELECT * FROM control", null);
			if (control.moveToFirst()) {
				
				// Only the first row's first three columns are read, in column order.
				returnVals[0] = control.getInt(0);

				returnVals[1] = control.getInt(1);

				returnVals[2] = control.getInt(2);

				}
			control.close();

			return returnVals;
		} catch (Exception e) {
			AppLog.logInfo("Loading versions failed " + e.getMessage());
			return returnVals;
		
		} finally {
			if (database != null)
				database.close();
			}

	}
	
	public static void markLatestUpdate(Context c) {		
		recordUpdateTime(c, KEY_LATEST_UPDATE);
	}

	/**
	 * Sends the database versions to the server (the major update while the database has no version
	 * yet), runs the SQL it returns and marks the update, then syncs the project's layouts and images.
	 * onDone runs on the UI thread at the end, also when the server cannot be reached.
	 */
	public static void requestUpdate(Context c, Runnable onDone) {
		int[] versions = loadVersions(c);
		// A major version of 0 or -1 asks for the major update, e.g. {0,5,2} goes to Update/Major
		// while {3,5,2} goes to Update/Minor.
		String url = versions[0] < 1 ? ApiUrls.majorUpdateUrl : ApiUrls.minorUpdateUrl;
		try {
			JSONObject request = AppSettings.createRequestJson(c);
			request.put("versions", new JSONArray().put(versions[0]).put(versions[1]).put(versions[2]));
			new UpdateRequest(c, url, onDone).execute(request);
		} catch (Exception e) {
			AppLog.logInfo("Update request failed " + e.getMessage());
			// Here onDone runs directly on the calling thread because no request was started.
			onDone.run();
		}
	}
	
}
