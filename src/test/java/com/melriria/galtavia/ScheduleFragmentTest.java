/*
 * Checks the schedule tab. setUp seeds two calls into the call-list table with one alarm each,
 * opens the second pager page, and keeps the fragment's RecyclerView. Tests delete through the row
 * icon or the delete-all menu. They then compare the table row count, the adapter count and the
 * scheduled alarms, which must stay in step.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melriria.galtavia.activity.MainActivity;
import com.melriria.galtavia.model.App.AppDetailModel;
import com.melriria.galtavia.receiver.AlarmReceiver;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.CallListDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import galtavia.fragment.ScheduleFragment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    private MainActivity activity;
    private SQLiteDatabase db;
    private ShadowAlarmManager alarms;
    private RecyclerView rv;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppConstants.callerImageUri = Uri.parse("");
        AppConstants.adShowing = false;
        AppConstants.appDetailList.clear();
        AppConstants.appDetailList.add(new AppDetailModel()); // no app-list fetch
        // AsyncTasks run inline, so database work the fragment starts is finished when the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = new CallListDbHelper(app).getWritableDatabase();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarms = shadowOf(am);
        // Row i gets name Ci, number 10i and time 1000·i. Its alarm's PendingIntent uses the row
        // id as request code and carries it as caller_id.
        for (int i = 1; i <= 2; i++) {
            ContentValues v = new ContentValues();
            v.put("caller_name", "C" + i);
            v.put("caller_phoneno", "10" + i);
            v.put("caller_image_url", "");
            v.put("caller_image_drawable", 0);
            v.put("caller_time", 1000L * i);
            int id = (int) db.insert("call_list_table", null, v);
            Intent in = new Intent(app, AlarmReceiver.class).putExtra("caller_id", id);
            am.set(0, 1000L * i, PendingIntent.getBroadcast(app, id, in, 0));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleFragment) rv = f.getView().findViewById(R.id.rv_schedulelist_schactvy);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "call_list_table");
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Taps delete on the row at the given position, then confirms the dialog.
     */
    private void deleteRow(int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_delete_schrow).performClick();
        idle();
        confirm();
    }

    @Test
    public void listsCallsAndDeletesOneAtATime() {
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("C1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name_schrow)).getText().toString());
        assertEquals("102", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_phone_schrow)).getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete_schrow).performClick();
        // Cancelling the dialog leaves both rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, rows());
        deleteRow(0);
        assertEquals(1, rows());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Ids start at 1 in the fresh table, so after C1 is deleted the remaining alarm has
        // request code 2.
        assertEquals(2, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
        deleteRow(0);
        assertEquals(0, rows());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void deleteAllEmptiesTableListAndAlarms() {
        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        confirm();
        assertEquals(0, rows());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, alarms.getScheduledAlarms().size());
        // With nothing left, delete all shows no new dialog, and the latest is still the one
        // already confirmed.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        idle();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }
}
