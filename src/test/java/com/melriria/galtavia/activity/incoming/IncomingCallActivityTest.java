/*
 * Checks the incoming-call screen: it shows the caller from AppConstants, rings and/or vibrates
 * according to preferences, and its answer and decline buttons stop the alert and finish the
 * screen, with answer opening the in-call screen of the chosen theme. setUp fills the static
 * caller fields, sets a non-zero ring volume and registers the default ringtone as playable shadow
 * media. Tests that need other settings write them with put() before start(), because the activity
 * reads them when it is created.
 */
package com.melriria.galtavia.activity.incoming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.callonreceive.*;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {
    /**
     * The default ringtone URI; setUp registers it as 9 s of media so a Ringtone can play it.
     */
    static final Uri DEF = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        AppConstants.callerName = "Mom";
        AppConstants.callerNumber = "555-0101";
        AppConstants.callerImageDrawable = 0;
        AppConstants.callerImageUri = Uri.parse("");
        ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Without this media info the default ringtone would not be a known, playable source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, DEF), new ShadowMediaPlayer.MediaInfo(9000, 0));
    }

    private IncomingCallActivity start() {
        IncomingCallActivity a = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Picks the editor method from the runtime type of v; any value that is neither Boolean nor
     * Integer is cast to String, so other types throw ClassCastException.
     */
    private void put(int key, Object v) {
        if (v instanceof Boolean) AppUtils.getPreferences(ctx).edit().putBoolean(ctx.getString(key), (Boolean) v).commit();
        else if (v instanceof Integer) AppUtils.getPreferences(ctx).edit().putInt(ctx.getString(key), (Integer) v).commit();
        else AppUtils.getPreferences(ctx).edit().putString(ctx.getString(key), (String) v).commit();
    }

    @Test
    public void showsCallerRingsAndAnswerOpensCallScreen() {
        // A resource drawable lets the image view be compared by constant state.
        AppConstants.callerImageDrawable = R.drawable.def_2;
        IncomingCallActivity a = start();
        assertEquals("Mom", ((TextView) a.findViewById(R.id.tv_name_incoming)).getText().toString());
        assertEquals("555-0101", ((TextView) a.findViewById(R.id.tv_number_incoming)).getText().toString());
        assertEquals(ctx.getDrawable(R.drawable.def_2).getConstantState(), a.userImage.getDrawable().getConstantState());
        assertTrue(a.ringtone.isPlaying());
        assertEquals(DEF, a.ringtone.getUri());
        // With nothing stored, vibration is off while ringing is on.
        assertFalse(shadowOf(a.vibrator).isVibrating());
        a.findViewById(R.id.btn_answer_incoming).performClick();
        assertFalse(a.ringtone.isPlaying());
        assertTrue(a.isFinishing());
        // With no theme stored, answer opens the theme-0 screen.
        assertEquals(CallOnReceiveActivityAnd6.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerOpensTheChosenThemesScreen() {
        Class<?>[] screens = {CallOnReceiveActivityAnd6.class, CallOnReceiveActivityXiaomi.class,
                CallOnReceiveActivitynote4.class, CallOnReceiveActivitysony.class, CallOnReceiveActivitysonynew.class};
        for (int t = 0; t < screens.length; t++) {
            // Stores index t, and a new activity is started for each pass so the new value is read
            // at creation.
            put(R.string.preftheme, t);
            IncomingCallActivity a = start();
            a.answerButton.performClick();
            assertEquals(screens[t].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ringOffVibrateOnThenDeclineStopsAndFinishes() {
        put(R.string.prefisring, false);
        put(R.string.prefisvibrate, true);
        IncomingCallActivity a = start();
        // With ringing off no ringtone is created at all, so the field stays null.
        assertNull(a.ringtone);
        assertTrue(shadowOf(a.vibrator).isVibrating());
        // In a vibration pattern the first entry is the delay before the first buzz, so vibration
        // starts after 1000 ms.
        assertEquals(1000, shadowOf(a.vibrator).getPattern()[0]);
        a.declineButton.performClick();
        assertTrue(shadowOf(a.vibrator).isCancelled());
        assertTrue(a.isFinishing());
        // Decline finishes the screen without starting anything.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ringsTheChosenRingtone() {
        Uri mine = Uri.parse("file:///sdcard/mine.mp3");
        // A custom URI also has to be registered as media before a Ringtone can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, mine), new ShadowMediaPlayer.MediaInfo(9000, 0));
        put(R.string.prefselectedringtone, mine.toString());
        IncomingCallActivity a = start();
        assertTrue(a.ringtone.isPlaying());
        assertEquals(mine, a.ringtone.getUri());
        a.declineButton.performClick();
        assertFalse(a.ringtone.isPlaying());
    }
}
