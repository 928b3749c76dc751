/*
 * Drives the settings screen's PreferenceFragment through the framework preference API: it reads
 * switches and summaries, clicks preferences and captures the intents they start, and feeds
 * results back as if returning from another screen. open() must run before frag(), pref() or
 * click(), because they reach the fragment through the activity. Values are written with commit()
 * before open() or before a resume so the screen reads them.
 */
package com.melriria.galtavia.activity.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsPreferenceActivityTest {
    Context ctx;
    SharedPreferences prefs;
    /**
     * Kept so a test can pause and resume the same activity instance.
     */
    ActivityController<SettingsPreferenceActivity> controller;
    Activity activity;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = AppUtils.getPreferences(ctx);
        AppConstants.callerName = "Mom";
        AppConstants.callerNumber = "555";
    }

    private void open() {
        controller = Robolectric.buildActivity(SettingsPreferenceActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PreferenceFragment frag() {
        // Uses the framework FragmentManager, matching the android.preference classes, and looks
        // up the fragment hosted in settings_container.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private Preference pref(int key) {
        return frag().findPreference(ctx.getString(key));
    }

    private Intent click(int key) {
        // performClick runs the preference's click handling as a tap would; getNextStartedActivity
        // then returns the intent it launched, or null.
        pref(key).performClick(frag().getPreferenceScreen());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsSettingsWithSummariesAndRefreshesThemeOnReturn() {
        prefs.edit().putInt(ctx.getString(R.string.preftheme), 3)
                .putString(ctx.getString(R.string.prefselectedvoice), "/data/voices/a.3gp").commit();
        open();
        // With nothing stored, ring is on while vibrate and private are off.
        assertTrue(((SwitchPreference) pref(R.string.prefisring)).isChecked());
        assertFalse(((SwitchPreference) pref(R.string.prefisvibrate)).isChecked());
        assertFalse(((SwitchPreference) pref(R.string.prefisprivate)).isChecked());
        assertEquals("1.8", pref(R.string.pref_version).getSummary());
        assertEquals("/data/voices/a.3gp", pref(R.string.prefselectedvoice).getSummary());
        // The theme summary is the display name for the stored index, here 3.
        assertEquals("Sony", pref(R.string.preftheme).getSummary());

        assertEquals(SelectThemeActivity.class.getName(), click(R.string.preftheme).getComponent().getClassName());
        prefs.edit().putInt(ctx.getString(R.string.preftheme), 1).commit();
        // A pause and resume stands in for returning from the picker; the summary moves to index
        // 1's name, showing it is re-read on resume.
        controller.pause().resume();
        idle();
        assertEquals("Xiaomi", pref(R.string.preftheme).getSummary());
    }

    @Test
    public void pickedRingtoneIsStoredAndShown() {
        open();
        Intent picker = click(R.string.prefselectedringtone);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picker is asked to hide its default entry.
        assertFalse(picker.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true));
        Uri tone = Uri.parse("file:///sdcard/ring.mp3");
        // Delivers the result to the activity as if the picker had returned this URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        idle();
        assertEquals(tone.toString(), pref(R.string.prefselectedringtone).getSummary());
        // For a file URI, both the summary and the stored string equal the URI text.
        assertEquals(tone.toString(), prefs.getString(ctx.getString(R.string.prefselectedringtone), ""));

        // a content tone that the media provider can't resolve leaves no path to show
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/12")));
        idle();
        assertNull(pref(R.string.prefselectedringtone).getSummary());
    }

    @Test
    public void voiceNeedsARecordingAndPrivateNumberHidesCaller() {
        open();
        SwitchPreference voice = (SwitchPreference) pref(R.string.prefisvoice);
        // setChecked goes through the change listener; with no recording stored the change is
        // refused, the stored value stays false and the recording screen opens.
        voice.setChecked(true);
        idle();
        assertFalse(voice.isChecked());
        assertFalse(prefs.getBoolean(ctx.getString(R.string.prefisvoice), true));
        assertEquals(VoiceRecordingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putString(ctx.getString(R.string.prefselectedvoice), "/data/voices/a.3gp").commit();
        // Once a voice path is stored, the same change is accepted and nothing is started.
        voice.setChecked(true);
        idle();
        assertTrue(prefs.getBoolean(ctx.getString(R.string.prefisvoice), false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((SwitchPreference) pref(R.string.prefisprivate)).setChecked(true);
        // Turning private on overwrites the static caller fields at once: the name becomes
        // "private Number" and the number becomes five spaces.
        assertEquals("private Number", AppConstants.callerName);
        assertEquals("     ", AppConstants.callerNumber);
    }
}
