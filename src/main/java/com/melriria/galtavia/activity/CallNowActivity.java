/*
 * Saves a fake-call record to the SQLite call list and schedules an alarm that delivers it later.
 * The call time is set in onCreate from AppConstants.callDelaySeconds. Either button runs
 * SaveCallTask. Its onPreExecute copies the caller fields from AppConstants on the UI thread,
 * doInBackground inserts the row and stores its id in callId, and onPostExecute sets an RTC_WAKEUP
 * alarm to AlarmReceiver carrying that id. The two buttons differ only in whether MainActivity is
 * reopened afterwards.
 */
package com.melriria.galtavia.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melriria.galtavia.R;
import com.melriria.galtavia.model.CallListModel;
import com.melriria.galtavia.receiver.AlarmReceiver;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;
import com.melriria.galtavia.utils.CallListDbHelper;
import com.melriria.galtavia.utils.ViewHelper;

public class CallNowActivity extends BaseActivity implements View.OnClickListener {
    Button btnCallNow;
    Button btnMakeAnotherCall;
    SQLiteDatabase database;
    CallListDbHelper dbHelper;
    Dialog progressDialog;
    /**
     * True after Call Now, which closes the app once the call is scheduled; false after Make
     * another call, which reopens MainActivity in a new task.
     */
    boolean callNowPressed = false;
    long callTime = 0;
    /**
     * Written by the background insert and read in onPostExecute. It also serves as the
     * PendingIntent request code, so calls with different ids get separate broadcasts.
     */
    int callId = 0;

    /**
     * An empty result string means the row was saved; any other string is shown to the user as the
     * error text.
     */
    private class SaveCallTask extends AsyncTask<String, Void, String> {
        CallListModel callModel = new CallListModel();

        private SaveCallTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            String message = "";
            ContentValues contentValues = new ContentValues();
            try {
                contentValues.put(AppConstants.callerNameColumn, this.callModel.getCaller_name());
                contentValues.put(AppConstants.callerPhoneColumn, this.callModel.getCaller_phoneno());
                contentValues.put(AppConstants.callerImageUrlColumn, this.callModel.getCaller_image_uri());
                contentValues.put(AppConstants.callerImageDrawableColumn, this.callModel.getCaller_image_drawable());
                contentValues.put(AppConstants.callerTimeColumn, this.callModel.getCalling_time());
                long jInsert = CallNowActivity.this.database.insert(AppConstants.callListTableName, null, contentValues);
                // insert returns -1 on failure, which is reported like a thrown error, so no alarm
                // is set with a stale id.
                if (jInsert >= 1) {
                    // The new row id becomes both the alarm extra and the request code.
                    CallNowActivity.this.callId = (int) jInsert;
                    AppUtils.logDebug("add call id ", "" + CallNowActivity.this.callId);
                } else {
                    message = "error";
                }
            } catch (Exception e) {
                // Any non-empty message tells onPostExecute to show an error instead of
                // scheduling. An exception without a message is reported as "error".
                message = e.getMessage() != null && !e.getMessage().equals("") ? e.getMessage() : "error";
            }
            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            CallNowActivity.this.progressDialog.dismiss();
            if (message.equals("")) {
                Intent intent = new Intent(CallNowActivity.this, AlarmReceiver.class);
                // The receiver gets the saved row's id under the callerIdColumn key.
                intent.putExtra(AppConstants.callerIdColumn, CallNowActivity.this.callId);
                ((AlarmManager) CallNowActivity.this.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, CallNowActivity.this.callTime, PendingIntent.getBroadcast(CallNowActivity.this.getApplicationContext(), CallNowActivity.this.callId, intent, 0));
                Toast.makeText(CallNowActivity.this, "Fake call scheduled after " + AppConstants.callDelaySeconds + " sec", Toast.LENGTH_LONG).show();
                // finishAffinity closes this activity and any below it in the task before the
                // callNowPressed check decides whether a fresh MainActivity is started.
                CallNowActivity.this.finishAffinity();
                CallNowActivity.this.finish();
                if (CallNowActivity.this.callNowPressed) {
                    return;
                }
                Intent intent2 = new Intent(CallNowActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK starts MainActivity as the only activity in a new task.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CallNowActivity.this.startActivity(intent2);
                CallNowActivity.this.finish();
            } else {
                AppUtils.showToast(CallNowActivity.this, message);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CallNowActivity.this.progressDialog.show();
            this.callModel.setCaller_name(AppConstants.callerName);
            this.callModel.setCaller_phoneno(AppConstants.callerNumber);
            // AppConstants.callerImageUri must be set before this task runs, because toString is
            // called on it here.
            this.callModel.setCaller_image_uri(AppConstants.callerImageUri.toString());
            this.callModel.setCaller_image_drawable(AppConstants.callerImageDrawable);
            this.callModel.setCalling_time(CallNowActivity.this.callTime);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_call_now) {
            this.callNowPressed = true;
        } else if (id == R.id.btn_make_anothercall) {
            this.callNowPressed = false;
        }
        // Both buttons save the same call; a click from any other view keeps the previous
        // callNowPressed value.
        new SaveCallTask().execute(new String[0]);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_call_now);
        ViewHelper.setup(this.context, null);
        this.dbHelper = new CallListDbHelper(this);
        // The writable database is opened once here and used later by SaveCallTask's background
        // insert.
        this.database = this.dbHelper.getWritableDatabase();
        this.btnCallNow = findViewById(R.id.btn_call_now);
        this.btnMakeAnotherCall = findViewById(R.id.btn_make_anothercall);
        this.btnCallNow.setOnClickListener(this);
        this.btnMakeAnotherCall.setOnClickListener(this);
        this.progressDialog = AppUtils.createProgressDialog(this);
        // The call time is fixed when the screen opens, not when a button is pressed. For example,
        // callDelaySeconds of 30 gives now + 30000 ms.
        this.callTime = System.currentTimeMillis() + (AppConstants.callDelaySeconds * 1000);
    }
}
