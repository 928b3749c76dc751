/*
 * Drives the call-setup screens under Robolectric. It covers picking a suggested caller image, the
 * fixed delay buttons, the custom date-time dialog, and the other-apps list opening store pages.
 * It also checks that CallNowActivity saves rows in call_list_table and schedules an alarm for
 * each. setUp resets the static caller fields, the app list and App.clickCount, because the
 * screens share them through static state. AsyncTasks run on the calling thread, so their work is
 * finished before any assertion runs. started() reads the next launched intent as a class name or
 * as a URI.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.activity.CallNowActivity;
import com.melriria.galtavia.activity.MainActivity;
import com.melriria.galtavia.activity.SelectCallerImageActivity;
import com.melriria.galtavia.activity.TimeSelectionActivity;
import com.melriria.galtavia.model.App.AppDetailModel;
import com.melriria.galtavia.receiver.AlarmReceiver;
import com.melriria.galtavia.utils.App;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.CallListDbHelper;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallSetupScreensTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConstants.callerName = "";
        AppConstants.callerNumber = "";
        AppConstants.callerImageDrawable = 0;
        AppConstants.callerImageUri = Uri.parse("");
        AppConstants.callDelaySeconds = 0;
        AppConstants.appDetailList.clear();
        App.clickCount = 0;
        // Running AsyncTasks inline makes background work, such as database writes, finish before
        // the click call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every task queued on the main looper, such as layout passes or posted callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the class name for an explicit intent, the data string (for example a market URI)
     * otherwise, or null when nothing started. Each call consumes that intent, so repeated calls
     * see later launches.
     */
    private static String started(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /**
     * The two apps must be in the static list before the activity is built, since its rows come
     * from that list. Picasso's provider is registered so Picasso can find a context under
     * Robolectric.
     */
    private TimeSelectionActivity timeSelection() {
        for (String p : new String[]{"com.a.one", "com.b.two"}) {
            AppDetailModel m = new AppDetailModel();
            m.setApp_package(p);
            m.setApp_name(p);
            AppConstants.appDetailList.add(m);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        TimeSelectionActivity a = Robolectric.buildActivity(TimeSelectionActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void suggestedImageTapPicksItAndFinishes() {
        // A previous image URI is set so the test can check that picking a drawable clears it back
        // to the empty URI.
        AppConstants.callerImageUri = Uri.parse("file:///tmp/old.jpg");
        SelectCallerImageActivity a = Robolectric.buildActivity(SelectCallerImageActivity.class).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_sugesstionlist_selectactvy);
        assertEquals(9, rv.getAdapter().getItemCount());
        // Scrolling first makes sure position 6 is laid out, because
        // findViewHolderForAdapterPosition returns null for rows that are not on screen.
        rv.scrollToPosition(6);
        idle();
        // The click goes to the image inside the row, and position 6 is expected to give def_8.
        rv.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_suggestion_row).performClick();
        assertEquals(R.drawable.def_8, AppConstants.callerImageDrawable);
        assertEquals(Uri.parse(""), AppConstants.callerImageUri);
        assertTrue(a.isFinishing());
    }

    @Test
    public void timeButtonsSetDelayAndOpenCallNow() {
        TimeSelectionActivity a = timeSelection();
        int[] ids = {R.id.btn_time_5sec, R.id.btn_time_10sec, R.id.btn_time_30sec, R.id.btn_time_1min,
                R.id.btn_time_5min, R.id.btn_time_10min, R.id.btn_time_15min, R.id.btn_time_30min};
        // This lines up with ids by index: index 3, btn_time_1min, expects 60 seconds, and index
        // 7, btn_time_30min, expects 1800.
        long[] secs = {5, 10, 30, 60, 300, 600, 900, 1800};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(secs[i], AppConstants.callDelaySeconds);
            // Every button opens CallNowActivity and adds one to clickCount, so after the button
            // at index i the count is i + 1.
            assertEquals(CallNowActivity.class.getName(), started(a));
            assertEquals(i + 1, App.clickCount);
        }
    }

    @Test
    public void customDateTimeGivesDelayInSeconds() {
        TimeSelectionActivity a = timeSelection();
        a.findViewById(R.id.btn_time_custom).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The target is two days ahead at 10:30:00.000. If it is now 09:00, the delay is 48 h plus
        // 1.5 h, or 178200 s.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = d.findViewById(R.id.time_picker);
        tp.setHour(10);
        tp.setMinute(30);
        // The expected delay is taken just before the click; the 5-second tolerance absorbs the
        // time that passes and whole-second rounding.
        long expected = (c.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        d.findViewById(R.id.date_time_set).performClick();
        idle();
        assertEquals(expected, AppConstants.callDelaySeconds, 5);
        // Set must close the dialog and then open CallNowActivity, counting as one click.
        assertFalse(d.isShowing());
        assertEquals(CallNowActivity.class.getName(), started(a));
        assertEquals(1, App.clickCount);
    }

    @Test
    public void otherAppsRowAndInstallOpenStorePage() {
        TimeSelectionActivity a = timeSelection();
        RecyclerView rv = a.findViewById(R.id.rv_applist);
        // The two seeded apps should give exactly two laid-out rows.
        assertEquals(2, rv.getChildCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both the row tap and the install button open a market URI whose id is the app's package.
        assertEquals("market://details?id=com.a.one", started(a));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_install_applist).performClick();
        assertEquals("market://details?id=com.b.two", started(a));

        // no store app: the store page opens in the browser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        String page = "https://play.google.com/store/apps/details?id=com.a.one";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(page, started(a));
    }

    @Test
    public void callNowAndMakeAnotherCallSaveRowAndSetAlarm() {
        AppConstants.callerName = "Bob";
        AppConstants.callerNumber = "555";
        AppConstants.callerImageDrawable = R.drawable.def_2;
        AppConstants.callDelaySeconds = 30;
        // before and after surround only the setup, so the saved time can fall between them plus
        // 30 s only if the call time is fixed while the activity is being created.
        long before = System.currentTimeMillis();
        CallNowActivity a = Robolectric.buildActivity(CallNowActivity.class).setup().get();
        long after = System.currentTimeMillis();
        a.findViewById(R.id.btn_call_now).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Call Now finishes without launching any screen and confirms with a toast naming the
        // delay.
        assertNull(started(a));
        assertEquals("Fake call scheduled after 30 sec", ShadowToast.getTextOfLatestToast());

        // The number and image carry over from Bob; only the name and delay change for the second
        // call.
        AppConstants.callerName = "Sue";
        AppConstants.callDelaySeconds = 60;
        CallNowActivity b = Robolectric.buildActivity(CallNowActivity.class).setup().get();
        b.findViewById(R.id.btn_make_anothercall).performClick();
        idle();
        Intent main = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(b.isFinishing());

        // Both taps should have saved a row, and ordering by caller_id puts Bob's row first.
        Cursor c = new CallListDbHelper(app).getReadableDatabase().rawQuery(
                "SELECT caller_id, caller_name, caller_phoneno, caller_image_drawable, caller_time FROM call_list_table ORDER BY caller_id", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Bob", c.getString(1));
        assertEquals("555", c.getString(2));
        assertEquals(R.drawable.def_2, c.getInt(3));
        long time = c.getLong(4);
        assertTrue(time >= before + 30000 && time <= after + 30000);
        // The loop pairs the i-th scheduled alarm with the i-th row.
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (int i = 0; i < 2; i++, c.moveToNext()) {
            ScheduledAlarm al = alarms.get(i);
            Intent in = shadowOf(al.operation).getSavedIntent();
            // A request code equal to the row id keeps the two PendingIntents apart, since extras
            // alone do not make them distinct and the second would otherwise replace the first.
            assertEquals(c.getInt(0), shadowOf(al.operation).getRequestCode());
            assertEquals(c.getInt(0), in.getIntExtra("caller_id", -1));
            assertEquals(AlarmReceiver.class.getName(), in.getComponent().getClassName());
            // Each alarm must fire exactly at the caller_time saved in its row.
            assertEquals(c.getLong(4), al.triggerAtTime);
        }
        c.close();
    }
}
