/*
 * Opens the app's SQLite database under the name and version from AppConstants, and creates its
 * single call-list table the first time.
 */
package com.melriria.galtavia.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallListDbHelper extends SQLiteOpenHelper {

    public CallListDbHelper(Context context) {
        super(context, AppConstants.databaseName, null, AppConstants.databaseVersion);
        AppUtils.logDebug("in constructor", "in constructor");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new. caller_id is an INTEGER PRIMARY KEY, which
        // aliases the rowid, so an insert without it gets the next id, and caller_status is 1
        // unless a value is given.
        db.execSQL(" CREATE TABLE " + AppConstants.callListTableName + "( " +
                AppConstants.callerIdColumn + " INTEGER PRIMARY KEY," +
                AppConstants.callerNameColumn + " VARCHAR," + AppConstants.callerPhoneColumn + " VARCHAR," +
                AppConstants.callerImageUrlColumn + " VARCHAR," + AppConstants.callerImageDrawableColumn + " INTEGER," +
                AppConstants.callerTimeColumn + " VARCHAR," + AppConstants.callerStatusColumn + " INTEGER DEFAULT 1 )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
