/*
 * Keeps two SQLite tables of URLs, one of saved online addresses and one of favourites, each with
 * an integer id and one text column. Writes use getWritableDatabase and reads use
 * getReadableDatabase. The two tables are linked only by matching URL text, which updateUrl relies
 * on when it renames an address in both.
 */
package com.bravalia.army.gallery.Helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Raising this version number makes onUpgrade drop and recreate both tables, which erases
        // all saved URLs.
        super(context, AppConstants.SQLITE_DATABASE_NAME , null, 2);
    }
    // create table code
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+AppConstants.URL_TABLE_NAME+"(id integer primary key,"+AppConstants.ONLINE_ADDRESS_URLS+" text);\n");
        db.execSQL("create table "+AppConstants.FAV_TABLE_NAME+"(id integer primary key,"+AppConstants.FAV_ADDRESS_URLS+" text)");

    }
    // recreate tables on version change
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+AppConstants.URL_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+AppConstants.FAV_TABLE_NAME);
        onCreate(db);
    }
    // edit url to the table; a favourite of the old url takes the new one (favourite ids are their own)
    public boolean updateUrl(Integer id , String url){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AppConstants.ONLINE_ADDRESS_URLS,url);
        ContentValues contentValue = new ContentValues();
        contentValue.put(AppConstants.FAV_ADDRESS_URLS,url);
        // Favourites are updated first because the subquery reads the old URL from the address row
        // with this id; after the second update it would return the new URL and match nothing.
        // True is returned whatever the row counts are.
        db.update(AppConstants.FAV_TABLE_NAME,contentValue,AppConstants.FAV_ADDRESS_URLS+" = (select "+AppConstants.ONLINE_ADDRESS_URLS+" from "+AppConstants.URL_TABLE_NAME+" where id = ?) ",new String[]{Integer.toString(id)});
        db.update(AppConstants.URL_TABLE_NAME,contentValues,"id = ? ",new String[]{Integer.toString(id)});
        return true;
    }
    // insert url to the table
    public boolean insertOnlineUrl(String url){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(AppConstants.ONLINE_ADDRESS_URLS,url);
        // Duplicates are not checked, so saving a URL twice stores two rows; the insert result is
        // ignored.
        db.insert(AppConstants.URL_TABLE_NAME,null,contentValues);
      return true;

    }
    // delete URL
    public Integer deleteOnlineUrl(String url){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of matching rows, and removes every copy of the URL at once.
        return db.delete(AppConstants.URL_TABLE_NAME,"onlineAddressUrl = ? ",new String[]{url});
    }
    // get all url
    public ArrayList<String> getAllOnlineUrls(){
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from "+AppConstants.URL_TABLE_NAME,null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and the list comes back empty.
        res.moveToFirst();
        while (res.isAfterLast() == false){
            list.add(res.getString(res.getColumnIndex(AppConstants.ONLINE_ADDRESS_URLS)));
            res.moveToNext();
        }
        res.close();
        return list;
    }
    // insert fav url to table
    public boolean insertFavUrl(String url){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(AppConstants.FAV_ADDRESS_URLS,url);
        db.insert(AppConstants.FAV_TABLE_NAME,null,contentValues);
        return true;

    }
    // delete url
    public Integer deleteFavUrl(String url){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(AppConstants.FAV_TABLE_NAME,"favAddressUrl = ? ",new String[]{url});
    }

    // check whether url is marked favourite
    @SuppressLint("Range")
    public boolean isUrlFavourite(String url) {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(AppConstants.FAV_TABLE_NAME, null, AppConstants.FAV_ADDRESS_URLS + " = ?",
                    new String[]{"" + url}, null, null, null);
            // Any matching row, duplicates included, marks the URL as a favourite; a query error
            // is printed and reads as not a favourite.
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count > 0;
    }
    // get all fav urls
    public ArrayList<String> getAllFavUrls() {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from "+AppConstants.FAV_TABLE_NAME,null);
        try {
            // The count check stops the do-while from reading a row that is not there when the
            // table is empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    list.add(cursor.getString(cursor.getColumnIndex(AppConstants.FAV_ADDRESS_URLS)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
