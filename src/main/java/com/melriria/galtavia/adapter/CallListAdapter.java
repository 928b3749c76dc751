/*
 * Lists scheduled calls from CallListModel rows and lets the user delete one. The delete button
 * shows a confirmation dialog. Confirming runs DeleteCallTask, which removes the record from the
 * SQLite table by its id and cancels the AlarmManager alarm kept for it, then drops the row from
 * the list on the main thread and animates its removal. The database handle and progress dialog
 * are created once in the constructor and shared by every task. Every fifth position from 5 on
 * gets the ad view type, which uses the same row layout with an ad loaded into it.
 */
package com.melriria.galtavia.adapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.model.CallListModel;
import com.melriria.galtavia.receiver.AlarmReceiver;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;
import com.melriria.galtavia.utils.CallListDbHelper;
import com.melriria.galtavia.utils.ViewHelper;

import com.melriria.galtavia.viewholder.CallViewHolder;

import java.util.ArrayList;

public class CallListAdapter extends RecyclerView.Adapter<CallViewHolder> {

    private ArrayList<CallListModel> calls;
    private Context context;
    /**
     * The writable handle is opened once per adapter and then used by each DeleteCallTask on its
     * background thread.
     */
    private SQLiteDatabase database;
    private Dialog progressDialog;

    private int viewTypeAd = 2;
    private int viewTypeItem = 1;

    public CallListAdapter(Context context, ArrayList<CallListModel> calls) {
        this.context = context;
        this.calls = calls;
        CallListDbHelper callListDbHelper = new CallListDbHelper(context);
        database = callListDbHelper.getWritableDatabase();
        progressDialog = AppUtils.createProgressDialog(context);
    }

    /*
        Showing Alert dialog for the confirmation of delete the record
     */
    private void showDeleteConfirmation(String callId, String callPosition) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you really want to delete this record ?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The id and the row index are both passed as strings. An empty id makes the task
                // skip the delete and leave the list unchanged.
                new DeleteCallTask().execute(callId, callPosition);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /*
        Binding call data
     */
    @Override
    public void onBindViewHolder(CallViewHolder callViewHolder, int position) {

        final CallListModel callListModel = calls.get(position);

        callViewHolder.callerName.setText(callListModel.getCaller_name());
        callViewHolder.callerPhone.setText(callListModel.getCaller_phoneno());
        callViewHolder.callingTime.setText(AppUtils.formatDate(callListModel.getCalling_time(), AppConstants.dateTimeFormat));
        AppUtils.setCallerImage(context, callViewHolder.callerImage, callListModel);
        /*
        Delete button click listener
        */
        callViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at the tap, since rows below a deleted one are not bound again.
                showDeleteConfirmation(String.valueOf(callListModel.getCall_id()), "" + callViewHolder.getAdapterPosition());
            }
        });
    }

    /*
        Creating new View Holder
     */
    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.schledule_layout_row, viewGroup, false);
        // Ad rows inflate the same layout as call rows and are still bound with call data in
        // onBindViewHolder; only the ad is added here.
        if (viewType == viewTypeAd) {

            ViewHelper.loadAdView(context, view);
        }

        return new CallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0 to 4 are always items, because 0 fails the position > 1 test. Positions 5,
        // 10, 15 and so on are ads, e.g. 10 % 5 == 0 and 10 > 1. An ad row still shows the call at
        // its index.
        if (position % 5 == 0 && position > 1) {
            return viewTypeAd;
        } else {
            return viewTypeItem;
        }
    }
    @SuppressLint("StaticFieldLeak")
    private class DeleteCallTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the row index as a string. It is set only after the delete call returns, so it
         * stays empty when the id is empty or the delete throws, and onPostExecute then leaves the
         * list alone.
         */
        String position = "";

        @Override
        protected String doInBackground(String... strings) {

            String message = "";
            int pendinigIntentid = 0;

            if (!strings[0].equals("")) {
                try {
                    // The id goes in as a bound argument to the caller-id column and is not
                    // spliced into the SQL text.
                    database.delete(AppConstants.callListTableName, AppConstants.callerIdColumn + "=?", new String[]{strings[0]});
                    position = strings[1];
                    pendinigIntentid = Integer.parseInt(strings[0]);
                    Intent myIntent = new Intent(context, AlarmReceiver.class);
                    // AlarmManager matches this PendingIntent by request code (the call id) and an
                    // Intent for AlarmReceiver, so the code that set the alarm must have used the
                    // same pair for the cancel to take effect.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), pendinigIntentid, myIntent, 0);

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                } catch (Exception e) {
                    // An exception with no text still gives the non-empty message error, so
                    // onPostExecute treats it as a failure and shows a toast.
                    if (e.getMessage() != null && !e.getMessage().equals("")) {
                        message = e.getMessage();
                    } else {
                        message = "error";
                    }
                }
            }
            return message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared dialog is shown before the background work and is dismissed in
            // onPostExecute on success or failure.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.dismiss();
            // An empty message means success. The list entry and the removal animation use the
            // same index, which keeps the data and the RecyclerView in step.
            if (message.equals("")) {
                if (!position.equals("")) {
                    calls.remove(Integer.parseInt(position));
                    notifyItemRemoved(Integer.parseInt(position));
                }
            } else {
                AppUtils.showToast(context, message);
            }
        }
    }

}
