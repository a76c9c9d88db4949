/*
 * Stores items with id, title, description, path, category and thumbnail in one SQLite table named
 * information, and offers insert, lookup by id, row count, update, delete and read-all.
 * getAllCotacts returns rows as maps keyed by the column names, the same key shape the list
 * adapters read. Raising the schema version wipes the table, since the upgrade step drops and
 * recreates it.
 */
package com.evdedor.course.baseclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "MyDBName.db";

	public static final String CONTACTS_TABLE_NAME = "information";
	public static final String CONTACTS_COLUMN_ID = "id";
	public static final String CONTACTS_COLUMN_NAME = "title";
	public static final String CONTACTS_COLUMN_CAT = "category";
	public static final String CONTACTS_COLUMN_DESC = "description";
	public static final String CONTACTS_COLUMN_PATH = "path";
	public static final String CONTACTS_COLUMN_THUMB = "thumbnail";


	private HashMap hp;

	public DBHelper(Context context)
	{
		// Version 2: opening a database created at a lower version runs onUpgrade, which discards
		// every stored row.
		super(context, DATABASE_NAME , null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"create table information " +
						"(id integer primary key, title text,description text,path text, category text, thumbnail text)"
		);
		Log.d("table created", "suceess");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS information");
		onCreate(db);
	}

	public boolean insertContact  (String ids, String title, String description, String path, String category, String thumbnail)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// id is passed as text into an integer primary key, so SQLite stores numeric text as an
		// integer; text that is not an integer makes the insert fail.
		contentValues.put("id", ids);
		contentValues.put("title", title);
		contentValues.put("description", description);
		contentValues.put("path", path);
		contentValues.put("category", category);
		contentValues.put("thumbnail", thumbnail);
		// insert returns -1 when the row is rejected, for example on a duplicate id, and this
		// method then returns false.
		long row = db.insert("information", null, contentValues);
		Log.d("db","success");
		return row != -1;
	}

	public Cursor getData(int id){
		SQLiteDatabase db = this.getReadableDatabase();
		// The id is placed straight into the SQL text; the returned cursor stays open and the
		// caller must close it.
		Cursor res =  db.rawQuery( "select * from information where id="+id, null );
		return res;
	}

	public int numberOfRows(){
		SQLiteDatabase db=this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
		return numRows;
	}

	public boolean updateContact (Integer id, String title, String description, String path, String category,String thumbnail)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", title);
		contentValues.put("description", description);
		contentValues.put("path", path);
		contentValues.put("category", category);
		contentValues.put("thumbnail", thumbnail);
		// The number of updated rows is ignored, so true is returned even when no row has this id.
		db.update("information", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
		return true;
	}

	public Integer deleteContact (Integer id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows deleted, which is 0 when no row has this id.
		return db.delete("information",
				"id = ? ",
				new String[] { Integer.toString(id) });
	}

	public ArrayList getAllCotacts()
	{
		ArrayList<HashMap<String,String>> formList = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery( "select * from information", null );
		// On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
		// is skipped and an empty list is returned.
		res.moveToFirst();

		while(res.isAfterLast() == false){
			HashMap<String,String> m_l = new HashMap<String, String>();
			m_l.put("id", res.getString(res.getColumnIndex(CONTACTS_COLUMN_ID)));
			m_l.put("title", res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
			m_l.put("description", res.getString(res.getColumnIndex(CONTACTS_COLUMN_DESC)));
			m_l.put("path", res.getString(res.getColumnIndex(CONTACTS_COLUMN_PATH)));
			m_l.put("category", res.getString(res.getColumnIndex(CONTACTS_COLUMN_CAT)));
			m_l.put("thumbnail", res.getString(res.getColumnIndex(CONTACTS_COLUMN_THUMB)));
			formList.add(m_l);
			res.moveToNext();
		}
		res.close();
		return formList;
	}
}
