/*
 * Opens the app's local SQLite database and defines its three tables (registration, alert,
 * interest) using names from Database. Android calls onCreate on first open and onUpgrade when the
 * stored version is below DB_VERSION, and both paths end in createTables, so the schema lives in
 * one place.
 */
package ganesh.maheshwari.biodata.dbfw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ganesh.maheshwari.biodata.utils.Database;

public class DBHelper extends SQLiteOpenHelper {

	// Database version and name
	public static final int DB_VERSION = 4;
	public static final String DB_NAME = "Maheshwari.db";
	
	public DBHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades drop and rebuild the tables instead of migrating them, so stored rows are lost.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + Database.R_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + Database.A_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + Database.I_TABLE_NAME);
			createTables(db);
		}
	}
	
	public void createTables(SQLiteDatabase database)
	{
		String registration_table_sql =
				"create table " + Database.R_TABLE_NAME + " ( " +
	    		Database.R_ID + " integer primary key autoincrement," +
	    		Database.R_CUSID	  + " TEXT," +
	    		Database.R_PASS	  + " TEXT)";
		    			
		// Each table is created in its own try, so a failure in one still lets the others be
		// created; errors are only logged, never rethrown.
		try {
			database.execSQL(registration_table_sql);
			Log.d("Maheshwari", "Registration Table created!");
		} 
		catch (Exception ex) {
			Log.d("Maheshwari", "Error in DBHelper.onCreate() : " + ex.getMessage());
		}
		
		
		String alert_table_sql =
				"create table " + Database.A_TABLE_NAME + " ( " +
	    		Database.A_ID + " integer primary key autoincrement," +
	    		Database.A_TOCUSID	  + " TEXT," +
	    		Database.A_FROMCUSID	  + " TEXT," +
	    		Database.A_TONAME	  + " TEXT)";
		    			
		try {
			database.execSQL(alert_table_sql);
			Log.d("Maheshwari", "Alert Table created!");
		} 
		catch (Exception ex) {
			Log.d("Maheshwari", "Error in DBHelper.onCreate() : " + ex.getMessage());
		}
		
		String interest_table_sql =
				"create table " + Database.I_TABLE_NAME + " ( " +
	    		Database.I_ID + " integer primary key autoincrement," +
	    		Database.I_TOCUSID	  + " TEXT," +
	    		Database.I_FROMCUSID	  + " TEXT," +
	    		Database.I_TONAME	  + " TEXT)";
		    			
		try {
			database.execSQL(interest_table_sql);
			Log.d("Maheshwari", "Interest Table created!");
		} 
		catch (Exception ex) {
			Log.d("Maheshwari", "Error in DBHelper.onCreate() : " + ex.getMessage());
		}
		
	}
}
