/*
 * Reads bookmark and favourite state from the user database and module records from the project
 * database. Bookmark loading takes two steps: module ids flagged in module_status come from the
 * user database, and each is kept only if res_module in the project database holds it under the
 * same template. loadBookmarkedSections builds on this to group bookmarks into sorted, titled
 * sections. Each method opens its own database handles and closes them in finally, and query
 * methods log exceptions and return whatever they collected before the failure.
 */
package au.com.welvavan.evie.Models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import au.com.welvavan.evie.Models.content.ContentRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ModuleQueries {

	public static ArrayList<ScheduleSection> loadBookmarkedSections(Context context) {
		ArrayList<ContentRequest> bookmarks = new ArrayList<ContentRequest>();
		
		// get all bookmarks
		
		int[] templateIds = new int[]{22, 101};
		
		// Only templates 22 and 101 are searched, with 22's bookmarks first, though the grouping
		// below discards that order.
		for (int i = 0; i < templateIds.length; i++) {
			bookmarks.addAll(loadBookmarkedModules(context, templateIds[i]));
		}
		
		// Keyed by section title, so bookmarks with the same title share one section. HashMap
		// order is arbitrary, which is why the sections are sorted afterwards.
		Map<String, ScheduleSection> sectionMap = new HashMap<String, ScheduleSection>();
		
		for (ContentRequest bookmark : bookmarks) {
			ScheduleItem item = new ScheduleItem(context, bookmark);
			String title = AppSettings.getInstance(context).getString(item.getRequest().getTemplateId(), item.getRequest().getModuleId(), 1);
			
			// Bookmarks whose attribute 1 is empty are skipped and create no section.
			if (TextUtils.isEmpty(title)) {
				continue;
			}
			
			ScheduleSection section = sectionMap.get(item.getSectionTitle());
				
			if (section == null) {
				section = new ScheduleSection(item.getSectionTitle());
				sectionMap.put(item.getSectionTitle(), section);
			}
			
			section.addItem(item);
		}
		
		ArrayList<ScheduleSection> sections = new ArrayList<>(sectionMap.values());
		
		// Sections are ordered by sort key, and each section then orders its own items through
		// sortItems(true).
		Collections.sort(sections, new TitleComparator());
		
		for (ScheduleSection section : sections) {
			section.sortItems(true);
		}
		
		return sections;
	}
	
	/**
	 * Returns the bookmarked modules of one template that also exist in res_module, in whatever
	 * order the project query yields them.
	 */
	public static ArrayList<ContentRequest> loadBookmarkedModules(Context context, int templateId) 
	{
		ArrayList<ContentRequest> results = new ArrayList<ContentRequest>();
		
		ArrayList<String> moduleIds = new ArrayList<String>();
		
		// LOAD BOOKMARKED MODULE IDS
        
        SQLiteDatabase user_db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(context));
		SQLiteDatabase project_db = AppStorage.openDatabase(DatabasePaths.projectDatabasePath(context));
		
		try {
        	String query = String.format(Locale.ENGLISH, "SELECT module_id FROM module_status WHERE template_id = %d AND bookmarked = 1", templateId);
			
			Cursor r = user_db.rawQuery(query, null);
			
    		if (r.moveToFirst()) {
    			 do {
    				 moduleIds.add(Integer.toString(r.getInt(0)));
    			 } while (r.moveToNext());
    		}
    		r.close();
    		
    		// When nothing is bookmarked, the project query is skipped and an empty list is
    		// returned.
    		if (moduleIds.size() > 0) {
    			// The ids were re-rendered from getInt, so the joined IN list holds only integer
    			// literals.
    			String moduleIdList = TextUtils.join(",", moduleIds);
        		
        		query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE module_id IN (%s) and template_id = %d", moduleIdList, templateId);
        		
        		r = project_db.rawQuery(query, null);
        		
        		if (r.moveToFirst()) {
       			 	do {
       			 		results.add(new ContentRequest(r.getInt(0), templateId));
       			 	} while (r.moveToNext());
        		}
        		r.close();
    		}
		} catch (Exception e) {
			Log.e("Database", "MSG: " + e.getMessage());
		} finally {
			// Both handles are closed here whether the queries succeed or throw.
			if (user_db != null)
	        	user_db.close();
	        
	        if (project_db != null) {
		        project_db.close();
	        }
		}
		
		return results;
	}
	
	public static void setAttendeeFavourite(Context context, String attendee_id, boolean value) {
		// Skips the write only when adding an attendee who is already a favourite. Removal always
		// runs the DELETE.
		if (!value || !isAttendeeFavourite(context, attendee_id)) {
			
			SQLiteDatabase user_db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(context));
			
			try {
				
				if (value) {
					user_db.execSQL("REPLACE INTO fav_attendee VALUES (?)", new Object[]{attendee_id});
				} else {
					user_db.execSQL("DELETE FROM fav_attendee WHERE attendee_id = ?", new Object[]{attendee_id});
				}
			} catch (Exception e) {
				Log.e("Database", "MSG: " + e.getMessage());
			} finally {
				
				if (user_db != null)
					user_db.close();
			}
		}
	}
	
	public static boolean isAttendeeFavourite(Context context, String attendee_id) {
		
		boolean result = false;
		
        SQLiteDatabase user_db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(context));
        
        try {
        	// Any matching row means the attendee is a favourite; rowid is read only to test
        	// existence.
        	Cursor r = user_db.rawQuery("SELECT rowid FROM fav_attendee WHERE attendee_id = ?", new String[]{attendee_id});
        	
        	if (r.moveToFirst()) {
        		result = true;
        	}
        	r.close();

		} catch (Exception e) {
			Log.e("Database", "MSG: " + e.getMessage());
		} finally {
			if (user_db != null)
				user_db.close();
		}
		
		return result;
	}
	
	public static ArrayList<String> loadFavouriteAttendeeIds(Context context) {
		
		ArrayList<String> bookmarks = new ArrayList<String>();
		
		SQLiteDatabase user_db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(context));
        
        try {
        	Cursor r = user_db.rawQuery("SELECT * FROM fav_attendee", null);
        	
    		if (r.moveToFirst()) {
    			 do {
    				 // Column 0 of each row is taken as the attendee id.
    				 bookmarks.add(r.getString(0));
    			 } while (r.moveToNext());
    		}
    		
    		r.close();

		} catch (Exception e) {
			Log.e("Database", "MSG: " + e.getMessage());
		} finally {
			if (user_db != null)
				user_db.close();
		}
		
		return bookmarks;
	}
	
	/**
	 * Same two-step lookup as loadBookmarkedModules, except the project query orders results by
	 * sort_order.
	 */
	public static ArrayList<ContentRequest> loadBookmarkedModulesSorted(Context context, int templateId) 
	{
		ArrayList<ContentRequest> results = new ArrayList<ContentRequest>();
		
		ArrayList<String> moduleIds = new ArrayList<String>();
		
		// LOAD BOOKMARKED MODULE IDS
        
        SQLiteDatabase user_db = AppStorage.openDatabase(DatabasePaths.userDatabasePath(context));
		SQLiteDatabase project_db = AppStorage.openDatabase(DatabasePaths.projectDatabasePath(context));
		
		try {
        	String query = String.format(Locale.ENGLISH, "SELECT module_id FROM module_status WHERE template_id = %d AND bookmarked = 1", templateId);
			
			Cursor r = user_db.rawQuery(query, null);
			
    		if (r.moveToFirst()) {
    			 do {
    				 moduleIds.add(Integer.toString(r.getInt(0)));
    			 } while (r.moveToNext());
    		}
    		r.close();
    		
    		if (moduleIds.size() > 0) {
    			String moduleIdList = TextUtils.join(",", moduleIds);
        		
        		query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE module_id IN (%s) and template_id = %d ORDER BY sort_order", moduleIdList, templateId);
        		
        		r = project_db.rawQuery(query, null);
        		
        		if (r.moveToFirst()) {
       			 	do {
       			 		results.add(new ContentRequest(r.getInt(0), templateId));
       			 	} while (r.moveToNext());
        		}
        		r.close();
    		}
		} catch (Exception e) {
			Log.e("Database", "MSG: " + e.getMessage());
		} finally {
			if (user_db != null)
	        	user_db.close();
	        
	        if (project_db != null) {
		        project_db.close();
	        }
		}
		
		return results;
	}

	/**
	 * The modules that belong to this module, in res_module sort order.
	 */
	public static ArrayList<ContentRequest> getContents(Context context, int moduleId) {
		// Runs the query on the project database and maps each row through the reader: column 0 is
		// the module id and column 1 its template id.
		return AppStorage.readRows(DatabasePaths.projectDatabasePath(context), "SELECT module_id, template_id FROM res_module WHERE parent_module_id = ? ORDER BY sort_order", new String[]{Integer.toString(moduleId)}, new AppStorage.RowReader<ContentRequest>() {
			@Override
			public ContentRequest read(Cursor r) {
				return new ContentRequest(r.getInt(0), r.getInt(1));
			}
		});
	}
}
