/*
 * Table and column names shared by the schema in DBHelper and any queries, so both use identical
 * spellings.
 */
package ganesh.maheshwari.biodata.utils;

import android.provider.BaseColumns;

public class Database {
	
	public Database() { }
	
	public static final String R_TABLE_NAME = "registration";
	public static final String R_ID = BaseColumns._ID;
	public static final String R_CUSID = "serid";
	public static final String R_PASS = "pass";
	
	/**
	 * The alert and interest tables use the same column names, so only the table name tells their
	 * rows apart.
	 */
	public static final String A_TABLE_NAME = "alert";
	public static final String A_ID = BaseColumns._ID;
	public static final String A_TOCUSID = "tocusid";
	public static final String A_FROMCUSID = "fromcusid";
	public static final String A_TONAME = "toname";
	
	public static final String I_TABLE_NAME = "interest";
	public static final String I_ID = BaseColumns._ID;
	public static final String I_TOCUSID = "tocusid";
	public static final String I_FROMCUSID = "fromcusid";
	public static final String I_TONAME = "toname";
	
}
