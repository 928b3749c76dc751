/*
 * Checks the splash screen's startup gate under Robolectric. Remote Config values are injected
 * before each launch, and they decide whether the screen moves on to the main screen after its
 * delay, shows a maintenance snackbar, or shows an update dialog; with no network it shows a toast
 * instead. start() builds the activity and drains the main looper, waitSplash() lets the splash
 * delay pass, and check() runs ForceUpdateChecker directly to collect what its callback reports.
 * Each test sets config or connectivity before start(), because the checks run during activity
 * setup.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melriria.galtavia.activity.MainActivity;
import com.melriria.galtavia.activity.SplishScreenActivity;
import com.melriria.galtavia.utils.AppUtils;
import com.melriria.galtavia.utils.ForceUpdateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Before
    public void setUp() {
        // Clears injected values before every test, so a map set by one test never reaches the
        // next and the defaults test sees none.
        FirebaseRemoteConfig.setFetchedValuesForTest(null);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as posted callbacks and listener
        // results, so the assertions after it see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SplishScreenActivity start() {
        // setup() drives the activity through create, start and resume, so the startup checks have
        // already been queued or run when this returns.
        SplishScreenActivity a = Robolectric.buildActivity(SplishScreenActivity.class).setup().get();
        idle();
        return a;
    }

    private static void waitSplash() throws InterruptedException {
        // Waits 2500 ms of wall-clock time and then drains the looper; the tests rely on this
        // being longer than the splash screen's wait before it moves on.
        Thread.sleep(2500);
        idle();
    }

    private static void assertWentToMain(SplishScreenActivity a) {
        // getNextStartedActivity pops the oldest recorded start, so this asserts that the first
        // launch was MainActivity and that the splash screen finished itself.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static List<Boolean> check(SplishScreenActivity a) {
        // Collects each boolean the checker hands to its callback and ignores the URL; an empty
        // list after idle() means the callback never ran, and List.of(true) requires exactly one
        // call with true.
        List<Boolean> results = new ArrayList<>();
        new ForceUpdateChecker(a).checkForUpdate(a.findViewById(R.id.constraintLayout), (url, ok) -> results.add(ok));
        idle();
        return results;
    }

    @Test
    public void defaultsGoOnToMain() throws Exception {
        SplishScreenActivity a = start();
        // With defaults there is no dialog and nothing is started before the delay, so the later
        // move to main comes only from the timer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        waitSplash();
        assertWentToMain(a);
    }

    @Test
    public void maintenanceShowsSnackbarAndStays() throws Exception {
        FirebaseRemoteConfig.setFetchedValuesForTest(Map.of("is_under_maintenance", "true"));
        SplishScreenActivity a = start();
        // The snackbar is attached to the window, so its text view is looked up from the decor
        // view by the Material library's id.
        TextView text = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Under Maintenance Come Back Soon", text.getText().toString());
        waitSplash();
        // Even after the delay, maintenance blocks navigation: nothing is started and the screen
        // stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void forcedUpdateDialogOnlyOffersUpdate() {
        // Version 2.0 plus the required flag gives a dialog that cannot be cancelled and whose
        // negative button is hidden, leaving update as the only choice.
        FirebaseRemoteConfig.setFetchedValuesForTest(Map.of("force_update_current_version", "2.0", "force_update_required", "true"));
        SplishScreenActivity a = start();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("New version available", shadowOf(d).getTitle().toString());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        // Tapping update opens the store listing for this package through a market: URI.
        assertEquals("market://details?id=com.melriria.galtavia", store.getDataString());
    }

    @Test
    public void optionalUpdateNoThanksGoesOnAndIsRemembered() throws Exception {
        // The version alone, without the required flag, gives the optional dialog: it still cannot
        // be cancelled, but it offers a "No, thanks" button.
        FirebaseRemoteConfig.setFetchedValuesForTest(Map.of("force_update_current_version", "2.0"));
        SplishScreenActivity a = start();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("No, thanks", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        waitSplash();
        assertWentToMain(a);
        // Declining stores pref_key_is_skip as true, and a later check with the same config
        // reports true once instead of prompting again.
        assertTrue(AppUtils.getPreferences(a).getBoolean("pref_key_is_skip", false));
        assertEquals(List.of(true), check(a));
    }

    @Test
    public void offlineUsesStoredForceFlag() {
        // A null active network makes the app see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplishScreenActivity a = start();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Offline, the test stores force_update_required as false in preferences and then expects
        // a single true from the checker.
        AppUtils.getPreferences(a).edit().putBoolean("force_update_required", false).apply();
        assertEquals(List.of(true), check(a));
    }

    @Test
    public void retryRestartsTheScreen() {
        SplishScreenActivity a = start();
        // The retry button is expected to be visible right after start without any connectivity
        // change, and tapping it finishes this screen and starts a fresh splash screen.
        assertTrue(a.findViewById(R.id.btn_retry_internetconnection).isShown());
        a.findViewById(R.id.btn_retry_internetconnection).performClick();
        assertTrue(a.isFinishing());
        assertEquals(SplishScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
