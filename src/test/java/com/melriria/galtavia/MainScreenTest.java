/*
 * Launches MainActivity under Robolectric to check the toolbar tabs, the two-press exit, the
 * rating dialog on the third launch, and the promotional app dialog. That dialog is fed by a local
 * AppListServer. setUp clears the shared app list and counters. Tests that need no network add a
 * placeholder entry so no list request is made. Server tests start the server and publish its URL
 * through a system property before launching.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.android.material.tabs.TabLayout;
import com.melriria.galtavia.activity.MainActivity;
import com.melriria.galtavia.model.App.AppDetailModel;
import com.melriria.galtavia.utils.App;
import com.melriria.galtavia.utils.AppConstants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import applistserver.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    AppListServer server;

    @Before
    public void setUp() {
        AppConstants.appDetailList.clear();
        AppConstants.adShowing = false;
        App.clickCount = 0;
    }

    @After
    public void tearDown() {
        // Only tests that called serve have a server to stop.
        if (server != null) server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Starts the server on a free port (0) serving the given JSON file and publishes its base URL
     * in the applist.base.url property. It also registers Picasso's provider so image loading can
     * initialize.
     */
    private void serve(String data) throws Exception {
        server = new AppListServer(0, new File(data));
        server.start();
        System.setProperty("applist.base.url", server.getBaseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Alternates 20 ms of real sleep with 20 ms of main-looper time, 25 times, about half a second
     * in all. This lets work finishing on other threads post back and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * A non-empty list signals that no list request is needed.
     */
    private void noListRequest() {
        AppConstants.appDetailList.add(new AppDetailModel());
    }

    @Test
    public void toolbarTabsAndBackTwiceToExit() {
        noListRequest();
        MainActivity a = launch();
        assertEquals(a.getString(R.string.home_app_name_title), a.getSupportActionBar().getTitle().toString());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FAKE CALL", tabs.getTabAt(0).getText().toString().trim());
        assertEquals("SCHEDULE", tabs.getTabAt(1).getText().toString().trim());

        // The first press warns and stays open. After 2.1 s the warning has lapsed, so the next
        // press only warns again, and the press after it finishes.
        a.onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Sets the stars on the rating bar inside the latest alert dialog and presses its positive
     * button.
     */
    private static void rate(int stars) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ratingBar(d.getWindow().getDecorView()).setRating(stars);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search of the view tree, returning null when no RatingBar is found.
     */
    private static RatingBar ratingBar(View v) {
        if (v instanceof RatingBar) return (RatingBar) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RatingBar r = ratingBar(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void ratingDialogOnThirdLaunchLowRatingAsksForFeedback() {
        noListRequest();
        // Preferences persist within a test, so the launches count up, and the first two show no
        // rating dialog.
        launch();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity a = launch();
        // Five stars send the user to the store page.
        rate(5);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melriria.galtavia", store.getDataString());

        // Clearing the rated flag lets the dialog show again on the next launch.
        a.getSharedPreferences(a.getPackageName() + "_preferences", 0).edit().remove("rating_dialog_rated").commit();
        a = launch();
        // Four stars instead open a mail chooser addressed to the complaint address.
        rate(4);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals(a.getString(R.string.emaiidforcomplain), mail.getData().getSchemeSpecificPart());
    }

    /**
     * Counts every dialog shown so far in the test that contains the ad image view.
     */
    private static int adDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.iv_image_customadsdialog) != null) n++;
        return n;
    }

    @Test
    public void appDialogShowsOnceADayAfterTheListLoads() throws Exception {
        serve("stubs/server/apps.json");
        MainActivity a = launch();
        AppListLoadTest.waitFor(() -> adDialogs() > 0);
        assertEquals(1, adDialogs());
        // The stub file yields three app entries.
        assertEquals(3, AppConstants.appDetailList.size());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_image_customadsdialog).performClick();
        idle();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example."));
        assertFalse(d.isShowing());

        // A second launch reloads the list, yet the shown-dialog count stays at 1, so no second
        // dialog appears that day.
        AppConstants.appDetailList.clear();
        launch();
        AppListLoadTest.waitFor(() -> AppConstants.appDetailList.size() == 3);
        settle();
        assertEquals(1, adDialogs());
    }

    @Test
    public void noAppDialogWhenServerSaysSo() throws Exception {
        File data = File.createTempFile("apps", ".json");
        data.deleteOnExit();
        // Uses the same stub with every is_dialog flag turned false, since replace changes all
        // occurrences.
        Files.writeString(data.toPath(), Files.readString(new File("stubs/server/apps.json").toPath()).replace("\"is_dialog\": true", "\"is_dialog\": false"));
        serve(data.getPath());
        launch();
        AppListLoadTest.waitFor(() -> AppConstants.appDetailList.size() == 3);
        settle();
        assertEquals(0, adDialogs());
    }
}
