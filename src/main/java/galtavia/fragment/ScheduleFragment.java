/*
 * Lists the scheduled fake calls kept in an SQLite table and lets the user delete them all.
 * onCreateView opens the database, binds callList to a CallListAdapter and starts LoadCallsTask,
 * which reads every row off the main thread and appends them to callList. After a confirmation,
 * the delete-all menu item runs DeleteAllTask, which cancels the alarm for each listed call and
 * empties the table. Both tasks share one progress dialog, shown before the work and dismissed
 * after it. They report failure as a non-empty message shown in a toast.
 */
package galtavia.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.adapter.CallListAdapter;
import com.melriria.galtavia.model.CallListModel;
import com.melriria.galtavia.receiver.AlarmReceiver;
import com.melriria.galtavia.utils.ViewHelper;
import com.melriria.galtavia.utils.CallListDbHelper;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

import java.util.ArrayList;

public class ScheduleFragment extends Fragment {
    CallListAdapter adapter;
    /**
     * Shared with the adapter. It is changed only in the tasks' onPostExecute, each time followed
     * by notifyDataSetChanged.
     */
    ArrayList<CallListModel> callList;
    Context context;
    /**
     * A writable handle, opened in onCreateView and used by both tasks.
     */
    SQLiteDatabase database;
    CallListDbHelper databaseHelper;
    Dialog progressDialog;
    View rootView;

    // Cancels every scheduled alarm and clears the call table
    private class DeleteAllTask extends AsyncTask<String, Void, String> {
        private String errorMessage;

        private DeleteAllTask() {
            errorMessage = "";
        }

        /**
         * Cancels one call at a time. The PendingIntent is rebuilt with the call id as request
         * code and an Intent for AlarmReceiver, and AlarmManager cancels only an alarm whose
         * PendingIntent matches both. The ids come from callList, so only listed calls are
         * cancelled, while the delete that follows removes every row.
         */
        protected String doInBackground(String... params) {
            try {
                for (int i = 0; i < callList.size(); i++) {
                    PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), callList.get(i).getCall_id(),
                            new Intent(context, AlarmReceiver.class), 0);
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
                }
                // A null where clause deletes all rows in the table.
                database.delete(AppConstants.callListTableName, null, new String[0]);
            } catch (Exception e) {
                // An empty string means success. An exception with an empty or no message is
                // mapped to "error", so failure never looks like success.
                if (e.getMessage() != null && !e.getMessage().equals("")) {
                    this.errorMessage = e.getMessage();
                } else {
                    this.errorMessage = "error";
                }
            }
            return this.errorMessage;
        }

        /**
         * On failure the list stays as it is and the message is toasted. The list is cleared only
         * on success, so the screen matches the emptied table.
         */
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.dismiss();
            if (!message.equals("")) {
                AppUtils.showToast(context, message);
                return;
            }
            callList.clear();
            adapter.notifyDataSetChanged();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    private class LoadCallsTask extends AsyncTask<String, Void, String> {
        private String errorMessage;
        private ArrayList<CallListModel> loadedCalls = new ArrayList<>();

        private LoadCallsTask() {
            errorMessage = "";
        }

        protected String doInBackground(String... params) {
            try {
                String query = "SELECT * FROM " + AppConstants.callListTableName;
                AppUtils.logDebug("Caller select query", query + "");
                Cursor rawQuery = database.rawQuery(query, null);
                // An empty table is not an error: the empty message is returned and nothing is
                // added.
                if (rawQuery.getCount() <= 0) {
                    rawQuery.close();
                    return errorMessage;
                }
                rawQuery.moveToFirst();
                // Rows are collected on the background thread and added to the adapter's list,
                // with a notification, only in onPostExecute.
                do {
                    CallListModel callListModel = new CallListModel();
                    callListModel.setCall_id(rawQuery.getInt(rawQuery.getColumnIndex(AppConstants.callerIdColumn)));
                    callListModel.setCaller_name(rawQuery.getString(rawQuery.getColumnIndex(AppConstants.callerNameColumn)));
                    callListModel.setCaller_phoneno(rawQuery.getString(rawQuery.getColumnIndex(AppConstants.callerPhoneColumn)));
                    callListModel.setCaller_image_drawable(rawQuery.getInt(rawQuery.getColumnIndex(AppConstants.callerImageDrawableColumn)));
                    callListModel.setCaller_image_uri(rawQuery.getString(rawQuery.getColumnIndex(AppConstants.callerImageUrlColumn)));
                    callListModel.setCalling_time(rawQuery.getLong(rawQuery.getColumnIndex(AppConstants.callerTimeColumn)));
                    AppUtils.logDebug("Caller ids", "" + callListModel.getCall_id());
                    loadedCalls.add(callListModel);
                } while (rawQuery.moveToNext());
                rawQuery.close();
                return errorMessage;
            } catch (Exception e) {
                if (e.getMessage() != null && !e.getMessage().equals("")) {
                    this.errorMessage = e.getMessage();
                } else {
                    this.errorMessage = "error";
                }
            }
            return this.errorMessage;
        }

        /**
         * Loaded rows are appended to callList only when the message is empty. On failure, the
         * rows read before the exception are dropped.
         */
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progressDialog.dismiss();
            if (!message.equals("")) {
                AppUtils.showToast(context, message);
            } else {
                callList.addAll(loadedCalls);
                adapter.notifyDataSetChanged();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    private void showDeleteAllConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Delete all?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // The task ignores its parameters; the empty array only satisfies execute.
                new DeleteAllTask().execute(new String[0]);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public ScheduleFragment() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_sehedule_fragement, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RecyclerView callListRecyclerView;
        this.context = viewGroup.getContext();
        this.rootView = layoutInflater.inflate(R.layout.fragment_schedule_fragement, viewGroup, false);
        ViewHelper.setupView(this.context, this.rootView);
        this.callList = new ArrayList<>();
        this.databaseHelper = new CallListDbHelper(this.context);
        this.database = this.databaseHelper.getWritableDatabase();
        this.progressDialog = AppUtils.createProgressDialog(this.context);
         callListRecyclerView = this.rootView.findViewById( R.id.rv_schedulelist_schactvy);
        callListRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        callListRecyclerView.setHasFixedSize(true);
        this.adapter = new CallListAdapter(this.context, this.callList);
        callListRecyclerView.setAdapter(this.adapter);
        // doInBackground ignores the argument. callList is created fresh above, so loading again
        // on each new view does not duplicate rows.
        new LoadCallsTask().execute(new String[]{""});

        return this.rootView;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The confirmation appears only when at least one call is listed, and every item returns
        // true.
        if (menuItem.getItemId() == R.id.menu_delete_all && this.callList.size() >= 1) {
            showDeleteAllConfirm();
        }
        return true;
    }
}
