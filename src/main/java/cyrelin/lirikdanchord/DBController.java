/*
 * Manages the app's local SQLite file "db_trend.db" through SQLiteOpenHelper: onCreate builds six
 * tables and onUpgrade drops and rebuilds them. Each public helper opens the database, runs one
 * insert, delete or select, and mostly closes it again. Rows come in as HashMap<String,String>
 * keyed by column name, and settings rows go back out as lists of maps keyed "host".
 */
package cyrelin.lirikdanchord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBController  extends SQLiteOpenHelper{
	private static final String LOGCAT =null;
	private static final int db_version = 1;

	 
	/**
	 * Passes name, no cursor factory and version 1; the file is only opened, and onCreate only
	 * run, on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DBController(Context applicationcontext) {
		super(applicationcontext, "db_trend.db", null, db_version);
		Log.d(LOGCAT,"Created");
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String query;	
		query = "CREATE TABLE tblsetting ( hostId INTEGER PRIMARY KEY, host TEXT)";
		db.execSQL(query);
		Log.d(LOGCAT,"tbl setting Created");
		
		query = "CREATE TABLE tbl_glagu ( id_g INTEGER PRIMARY KEY, group_lagu TEXT,gambar TEXT)";
		db.execSQL(query);
		Log.d(LOGCAT,"tbl group_lagu Created");
		
		query = "CREATE TABLE tbl_lagu ( no_lg INTEGER PRIMARY KEY,id_g TEXT,judul TEXT,gend TEXT,lirik TEXT,linkdown TEXT,dilihat INTEGER,diambil INTEGER, tglupdate datetime)";
		db.execSQL(query);
		Log.d(LOGCAT,"tbl_lagu Created");
		
		query = "CREATE TABLE tbl_log( no_log INTEGER PRIMARY KEY AUTOINCREMENT, perintah TEXT,imei TEXT)";
		db.execSQL(query);
		Log.d(LOGCAT,"tbl tbl_log Created");

		query = "CREATE TABLE tblgmeja ( id_g INTEGER PRIMARY KEY, group_meja TEXT)";
		db.execSQL(query);

		query = "CREATE TABLE tbl_ordertemp ( no_order TEXT, no_m TEXT, kdmenu TEXT, namamenu TEXT, hargajual REAL, qty INTEGER, memo TEXT, bks TEXT, print TEXT)";
		db.execSQL(query);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int version_old, int current_version) {	
		String query;
		query = "DROP TABLE IF EXISTS tblsetting";
		db.execSQL(query);
		query = "DROP TABLE IF EXISTS tbl_glagu";
		db.execSQL(query);
		query = "DROP TABLE IF EXISTS tbl_lagu";
		db.execSQL(query);
		query = "DROP TABLE IF EXISTS tbl_log";
		db.execSQL(query);
		query = "DROP TABLE IF EXISTS tblgmeja";
		db.execSQL(query);
		query = "DROP TABLE IF EXISTS tbl_ordertemp";
		db.execSQL(query);
		onCreate(db);
	}
	
	/**
	 * A missing map key yields null and is stored as NULL; insert returns -1 instead of throwing
	 * on a duplicate hostId, and that result is ignored.
	 */
	public void addHost(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("hostId", queryValues.get("hostId"));
		values.put("host", queryValues.get("host"));
		database.insert("tblsetting", null, values);
		
		database.close();
	}
	
	
	/**
	 * Deletes every settings row; getReadableDatabase normally returns the same writable handle,
	 * so the DELETE runs.
	 */
	public void HapusHost(){
		String query;
		SQLiteDatabase database = this.getReadableDatabase();
		query = "delete from tblsetting";		 
		database.execSQL(query);
		database.close();
		Log.e("query", "hapus host");
	}
	
	/**
	 * Yields one map per row holding only "host"; an empty table gives an empty list because
	 * moveToFirst returns false. Only the cursor is closed, not the database.
	 */
	public ArrayList<HashMap<String, String>> AmbilData() {
		ArrayList<HashMap<String, String>> AmbilData = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT  * FROM tblsetting";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("host", cursor.getString(cursor.getColumnIndex("host")));
				 
				AmbilData.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return AmbilData;
	}
	
	
	
	/**
	 * Empties the named table and removes its SQLITE_SEQUENCE entry, so an AUTOINCREMENT key such
	 * as tbl_log.no_log starts again at 1. The name is placed into the SQL text as given; errors
	 * are only logged.
	 */
	public void risetTabel(String nmtbl){
	    try
		{
			SQLiteDatabase database = this.getReadableDatabase();
			database.execSQL("Delete from " + nmtbl); 
			database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='" + nmtbl + "';");
			database.close();
			Log.d(LOGCAT,"Riset tbl " + nmtbl);
		}
		catch (Exception e)
		{
			Log.e(e.getClass().getName(), e.getMessage());
		}
	}
	
	/**
	 * Runs any single non-query statement; failures are logged and swallowed, so callers cannot
	 * tell whether it succeeded.
	 */
	public void Perintah(String Query) {
		try
		{
			SQLiteDatabase database = this.getReadableDatabase();
			database.execSQL(Query); 			 
			database.close();
			Log.e("query", Query);
		}
		catch (Exception e)
		{
			Log.e(e.getClass().getName(), e.getMessage());
		}
	}
	
		
	/**
	 * Binds the text as a parameter, so quotes inside it do not break the INSERT; no_log is
	 * assigned automatically and imei stays NULL.
	 */
	public void LogQuery(String Query) {
		try
		{
			SQLiteDatabase database = this.getReadableDatabase();
			String Qu;
			Qu = "insert into tbl_log(perintah) values(?)";
			database.execSQL(Qu, new Object[]{Query}); 			 
			database.close();
			Log.e("query", Query);
		}
		catch (Exception e)
		{
			Log.e(e.getClass().getName(), e.getMessage());
		}
	}
	
	public void addGmeja(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id_g", queryValues.get("id_g"));
		values.put("group_meja", queryValues.get("group_meja"));
		database.insert("tblgmeja", null, values);		
		database.close();
	}
	
	/**
	 * Unlike the try-wrapped helpers, a failure here propagates to the caller.
	 */
	public void HapusAllGmeja(){
		SQLiteDatabase database = this.getReadableDatabase();
		String query =  "delete from tblgmeja";		 
		database.execSQL(query);
		database.close();
	}


	/**
	 * All values arrive as strings; column affinity converts numeric text, e.g. "12500" into REAL
	 * 12500.0 for hargajual and "2" into INTEGER 2 for qty.
	 */
	public void addOrderTEmp(HashMap<String, String> queryValues){
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("no_order", queryValues.get("no_order"));
		values.put("no_m", queryValues.get("no_m"));
		values.put("kdmenu", queryValues.get("kdmenu"));
		values.put("namamenu", queryValues.get("namamenu"));
		values.put("hargajual", queryValues.get("hargajual"));
		values.put("qty", queryValues.get("qty"));
		values.put("memo", queryValues.get("memo"));
		values.put("bks", queryValues.get("bks"));
		values.put("print", queryValues.get("print"));
		database.insert("tbl_ordertemp", null, values);		
		database.close();
	}
	
	/**
	 * Removes every line carrying this order number, duplicates included, because the table has no
	 * key.
	 */
	public void HapusOrderTEmp(String noorder){
		try
		{
			SQLiteDatabase database = this.getReadableDatabase();
			String query =  "delete from tbl_ordertemp where no_order=?";		 
			database.execSQL(query, new Object[]{noorder});
			database.close();
			Log.e("query","Hapus Order "+noorder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads tblsetting, like AmbilData, and returns maps holding only "host".
	 */
	public ArrayList<HashMap<String, String>> AmbilDataTemp (){
		ArrayList<HashMap<String, String>> AmbilData = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT  * FROM tblsetting";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("host", cursor.getString(cursor.getColumnIndex("host")));				 
				AmbilData.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return AmbilData;
	}
}
