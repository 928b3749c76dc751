/*
 * Handles a scheduled broadcast that brings up an incoming-call screen for one stored call.
 * onReceive wakes the screen with a wake lock, writes a system setting, reads the call id from the
 * intent extras and opens the database. It stores these in fields because the inner
 * CallerLookupTask reads them. The task queries the matching active row off the main thread and
 * copies its caller details into static AppConstants fields. Then, on the main thread, it starts
 * the activity picked by the saved theme, closes the helper and releases the wake lock.
 */
package com.melriria.galtavia.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.provider.Settings;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;
import com.melriria.galtavia.utils.CallListDbHelper;

public class AlarmReceiver extends BroadcastReceiver {

    int callId;
    CallListDbHelper dbHelper;
    SQLiteDatabase database;
    Context context;
    private PowerManager.WakeLock wakeLock;
    SharedPreferences preferences;

    /**
     * Settings.System stores integers, so the flag is written as 1 for true and 0 for false.
     */
    private static void setSystemInt(Context context, String key,boolean value) {
        Settings.System.putInt(context.getContentResolver(), key, value ? 1 : 0);
    }

    /**
     * Writes the lock_pattern_autolock key through setSystemInt; onReceive passes true.
     */
    public static void setPatternAutoLock(Context context, boolean isEnabled) {
        setSystemInt(context,"lock_pattern_autolock", isEnabled);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // These flags turn the screen on at full brightness, and ON_AFTER_RELEASE keeps it lit
        // briefly after the lock is released once the lookup is done.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "myapp:newversion");
        // Acquired without a timeout, so it stays held until onPostExecute releases it.
        wakeLock.acquire();

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.newKeyguardLock("");

        setPatternAutoLock(context, true);

        // The extra is read under the same key string that the lookup query uses as the id column
        // name.
        callId = intent.getExtras().getInt(AppConstants.callerIdColumn);
        dbHelper = new CallListDbHelper(context);
        database = dbHelper.getWritableDatabase();
        preferences = AppUtils.getPreferences(context);
        // All of these fields are set before the task is started, because the task reads them
        // through the outer instance.
        this.context = context;

        // doInBackground never reads the empty-string argument.
        new CallerLookupTask().execute("");

    }

    private class CallerLookupTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // An empty string means success; onPostExecute tests for exactly that value.
            String error_msg = "";

            try {
                // The integer id is concatenated into the SQL, and only rows whose status column
                // equals 1 match.
                String query = "SELECT * FROM " + AppConstants.callListTableName
                        + " WHERE " + AppConstants.callerIdColumn + " = " + callId + " AND " + AppConstants.callerStatusColumn + " = 1";
                AppUtils.logDebug("Caller select query", "" + query);
                Cursor cursor1 = database.rawQuery(query, null);

                // When several rows match, each pass overwrites the statics, so the last row's
                // values remain. When none match, the statics keep their earlier values and no
                // error is returned.
                if (cursor1.getCount() > 0) {
                    cursor1.moveToFirst();
                    do {
                        AppConstants.callerName = cursor1.getString(cursor1.getColumnIndex(AppConstants.callerNameColumn));
                        AppConstants.callerNumber = cursor1.getString(cursor1.getColumnIndex(AppConstants.callerPhoneColumn));
                        AppConstants.callerImageDrawable = cursor1.getInt(cursor1.getColumnIndex(AppConstants.callerImageDrawableColumn));
                        AppConstants.callerImageUri = Uri.parse(cursor1.getString(cursor1.getColumnIndex(AppConstants.callerImageUrlColumn)));

                    } while (cursor1.moveToNext());
                }
                cursor1.close();
            } catch (Exception e) {
                // A missing or empty exception message becomes "error", so onPostExecute still
                // receives a non-empty string and takes the toast path.
                error_msg = e.getMessage() != null && !e.getMessage().equals("") ? e.getMessage() : "error";
            }

            return error_msg;
        }

        @Override
        protected void onPostExecute(String error_msg) {
            super.onPostExecute(error_msg);
            if (error_msg.equals("")) {
                Intent intent = new Intent();

                String packageName = AlarmReceiver.this.context.getApplicationContext().getPackageName();

                // The incoming-call screen class is picked by the theme saved in preferences
                String[] theme_title = context.getResources().getStringArray(R.array.theme_inactname);
                // The stored theme index, 0 when none is saved, selects an entry from the array.
                // For example, index 2 takes theme_inactname[2] and gives packageName +
                // ".activity.incoming." + that name.
                String class_name = theme_title[preferences.getInt(AlarmReceiver.this.context.getResources().getString(R.string.preftheme), 0)];

                intent.setClassName(packageName, packageName + ".activity.incoming." + class_name);
                // NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK
                // also clears any existing task for that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

            } else {
                AppUtils.showToast(context, error_msg);
            }
            // Runs after either branch, so the database helper is closed and the wake lock
            // released once per broadcast.
            dbHelper.close();
            wakeLock.release();
        }
    }
}
