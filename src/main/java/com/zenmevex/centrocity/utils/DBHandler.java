/*
 * Stores notifications in a local SQLite table so they can be listed later, and can copy the
 * database file to external storage. Callers insert rows with addNotifaction, read them all back
 * as Notifications objects with getNotifList, and wipe the table with deleteNotification.
 * SQLiteOpenHelper creates the table on first open and recreates it on a version change.
 */
package com.zenmevex.centrocity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.Toast;

import com.zenmevex.centrocity.model.Notifications;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "centroctdb";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NOTIFICATION = "notification";
    Context context;

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "(notification TEXT, description TEXT,image TEXT,type TEXT,content TEXT)");
    }

    /**
     * Drops the table and recreates it empty, so every stored notification is lost on a version
     * change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    /**
     * Builds the database file path by hand from the data directory and the package name, then
     * copies the whole file byte for byte into the external storage root under the same name. A
     * toast reports either success or the exception text.
     */
    public void exportDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source=null;
        FileChannel destination=null;
        String currentDBPath = "/data/" + "com.zenmevex.centrocity" + "/databases/" + DATABASE_NAME;
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, DATABASE_NAME);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            Toast.makeText(context, "DB Exported!", Toast.LENGTH_LONG).show();
        } catch(IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on both paths. The success path has already closed the channels, and closing a
            // FileChannel a second time has no effect.
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts one row; each argument goes into the column of the same name. Null values are stored
     * as SQL NULL.
     */
    public void addNotifaction(String notification, String  desc,String image,String type,String content) {
        SQLiteDatabase mdb = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("notification", notification);
        values.put("description", desc);
        values.put("image", image);
        values.put("type", type);
        values.put("content", content);
        mdb.insert(TABLE_NOTIFICATION, null, values);
        mdb.close();
    }

    public void deleteNotification(){
        SQLiteDatabase mdb = this.getWritableDatabase();
        mdb.execSQL("DELETE FROM " + TABLE_NOTIFICATION);
    }

    public ArrayList<Notifications> getNotifList(){
        ArrayList<Notifications> list =  new ArrayList<Notifications>();
        SQLiteDatabase mdb = this.getWritableDatabase();
        // The column order here must match the getString indexes 0 to 4 below. With no ORDER BY,
        // the list follows whatever order SQLite returns the rows in.
        Cursor mCursor = mdb.rawQuery("SELECT " + "notification, description,image, type, content" + " FROM " + TABLE_NOTIFICATION, null);

        // An empty table skips the loop and returns an empty list, not null.
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                String cNotif = mCursor.getString(0);
                String cDesc = mCursor.getString(1);
                String cImage =mCursor.getString(2);
                String cType =mCursor.getString(3);
                String cContent  = mCursor.getString(4);

                list.add(new Notifications(cNotif,cDesc,cImage,cType,cContent));
                mCursor.moveToNext();

            }
        }
        mCursor.close();
        return list;
    }

}
