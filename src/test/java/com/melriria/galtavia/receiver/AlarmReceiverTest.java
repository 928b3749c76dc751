/*
 * Checks the alarm receiver: given a call id in the intent, it loads that row from the call list
 * database into AppConstants' static caller fields and starts the incoming-call screen in a new,
 * cleared task. setUp makes AsyncTask work run inline so the lookup is finished when onReceive
 * returns, and it seeds the static fields with known values so tests can see whether a row
 * overwrote them. insert() writes rows through CallListDbHelper and returns each new row id.
 */
package com.melriria.galtavia.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.CallListDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With Runnable::run as the executor, background work runs on the calling thread; fire()
        // then drains the looper to deliver any posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppConstants.callerName = "old";
        AppConstants.callerNumber = "000";
        AppConstants.callerImageDrawable = 0;
        AppConstants.callerImageUri = Uri.parse("");
    }

    private long insert(String name, String uri, int status) {
        ContentValues v = new ContentValues();
        v.put(AppConstants.callerNameColumn, name);
        // The phone number is derived from the name, so "Boss" gets "Boss-tel".
        v.put(AppConstants.callerPhoneColumn, name + "-tel");
        v.put(AppConstants.callerImageUrlColumn, uri);
        v.put(AppConstants.callerImageDrawableColumn, R.drawable.def_3);
        v.put(AppConstants.callerStatusColumn, status);
        return new CallListDbHelper(app).getWritableDatabase().insert(AppConstants.callListTableName, null, v);
    }

    private Intent fire(long id) {
        // The id is sent as an int extra under the id column name, so the long row id is narrowed
        // here.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra(AppConstants.callerIdColumn, (int) id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loadsTheDueCallAndOpensIncomingScreen() {
        long id = insert("Boss", "content://media/external/images/7", 1);
        // A second active row checks that the receiver picks the row by id.
        insert("Other", "", 1);
        Intent i = fire(id);
        assertEquals("Boss", AppConstants.callerName);
        assertEquals("Boss-tel", AppConstants.callerNumber);
        assertEquals(R.drawable.def_3, AppConstants.callerImageDrawable);
        assertEquals(Uri.parse("content://media/external/images/7"), AppConstants.callerImageUri);
        assertEquals(app.getPackageName() + ".activity.incoming.IncomingCallActivity", i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                i.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The started component must resolve to an activity declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(i, 0));
        // Any wake lock the receiver took has been released by the end.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void inactiveOrUnknownCallKeepsValuesButStillOpens() {
        long id = insert("Gone", "", 0);
        assertNotNull(fire(id));
        // A row with status 0, and an id 50 past it with no row at all, both leave the seeded
        // values in place yet still start a screen.
        assertNotNull(fire(id + 50));
        assertEquals("old", AppConstants.callerName);
        assertEquals("000", AppConstants.callerNumber);
        assertEquals(0, AppConstants.callerImageDrawable);
    }
}
