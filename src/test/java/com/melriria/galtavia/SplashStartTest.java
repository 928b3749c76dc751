/*
 * Starts whatever activity the manifest lists as launcher and checks when it moves on to
 * MainActivity. That happens only when contacts permission is held and the network is up.
 * Otherwise the activity stays, showing either the content or the no-internet layout. setUp
 * resolves the launcher class, and start builds it with the launch intent and idles the main
 * looper.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melriria.galtavia.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    Application app;
    Intent launch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must exist, since its name becomes the launch component.
        assertEquals(1, found.size());
        launch.setClassName(app, found.get(0).activityInfo.name);
    }

    private Activity start() throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Drains every started intent, each of which must be implicit so no screen was opened, and the
     * activity must not be finishing.
     */
    private void assertStays(Activity a) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            assertNull(i.getComponent());
        assertFalse(a.isFinishing());
    }

    private void assertOpenedMain(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedPermissionOpensMain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity a = start();
        assertEquals("Version : 1.8", ((TextView) a.findViewById(R.id.tv_version)).getText().toString().trim());
        assertOpenedMain(a);
    }

    @Test
    public void missingPermissionIsRequestedAndStays() throws Exception {
        Activity a = start();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertStays(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_no_internet).getVisibility());
    }

    @Test
    public void offlineShowsNoInternetAndTryAgainAsksAgain() throws Exception {
        // Saves the current network info so it can be restored later, then null makes the device
        // look offline.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.content_container).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_internet).getVisibility());
        assertStays(a);

        // Restoring the network and retrying brings back the content, but without the permission
        // the activity still stays.
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_no_internet).getVisibility());
        assertStays(a);

        // With the permission granted, a retry opens MainActivity and finishes the splash.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.findViewById(R.id.btnTryAgain).performClick();
        assertOpenedMain(a);
    }
}
