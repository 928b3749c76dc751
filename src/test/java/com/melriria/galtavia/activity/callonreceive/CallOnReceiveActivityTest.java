/*
 * Checks the five in-call screens, one per theme index, against shared caller data held in
 * AppConstants and in preferences. The theme index stored in preftheme picks both the activity
 * class in SCREENS and the expected background in BG, so the two arrays must stay in the same
 * order. A ShadowMediaPlayer create listener captures each player a screen builds, which lets the
 * tests see whether the selected voice recording plays, and on which stream. The loudspeaker tests
 * read back the audio manager's state together with each theme's own on/off look through looksOn
 * and looksOff.
 */
package com.melriria.galtavia.activity.callonreceive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallOnReceiveActivityTest {
    /**
     * Position is the theme value stored under preftheme; the same index selects BG and the cases
     * in looksOn and looksOff.
     */
    static final Class<?>[] SCREENS = {CallOnReceiveActivityAnd6.class, CallOnReceiveActivityXiaomi.class,
            CallOnReceiveActivitynote4.class, CallOnReceiveActivitysony.class, CallOnReceiveActivitysonynew.class};
    static final int[] BG = {R.color.theme_and6_bg, R.color.theme_xiaomi_bg, R.color.theme_note4_bg,
            R.color.theme_sony_bg, R.color.theme_sonynew_bg};
    /**
     * This path exists only as registered shadow media, not as a real file.
     */
    static final String VOICE = "/sdcard/voices/hello.3gp";
    Context ctx;
    AudioManager audio;
    MediaPlayer player;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        AppConstants.callerName = "Dad";
        AppConstants.callerNumber = "555-0199";
        // The caller image fields are static and outlive each test, so they are reset to zero and
        // an empty URI.
        AppConstants.callerImageDrawable = 0;
        AppConstants.callerImageUri = Uri.parse("");
        // Registers 60 s of media at VOICE so the shadow player can prepare and play it; an
        // unregistered source would not be playable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Keeps the most recently created MediaPlayer, so player is the one the newest screen
        // built.
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
        // commit() writes synchronously, so the voice path is in place before any screen reads it.
        AppUtils.getPreferences(ctx).edit().putString(ctx.getString(R.string.prefselectedvoice), VOICE).commit();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> start(int theme) {
        AppUtils.getPreferences(ctx).edit().putInt(ctx.getString(R.string.preftheme), theme).commit();
        // The unchecked cast holds because every entry in SCREENS is an Activity subclass.
        ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) SCREENS[theme]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean same(int drawable, ImageView v) {
        // Drawables loaded from the same resource share a constant state, so comparing constant
        // states tells which icon a view shows.
        return ctx.getDrawable(drawable).getConstantState() == v.getDrawable().getConstantState();
    }

    private boolean looksOn(Activity a, int t) {
        View s = a.findViewById(R.id.iv_loudspeaker_onreceive);
        switch (t) {
            // Theme 0 marks "on" with full alpha, theme 1 with a blue text colour, theme 2 with an
            // icon swap, and themes 3 and 4 with a separate toggle image whose icon depends on the
            // theme.
            case 0: return s.getAlpha() == 1f;
            case 1: return ((TextView) s).getCurrentTextColor() == Color.parseColor("#1800ff");
            case 2: return same(R.drawable.ic_speakeron_note4, (ImageView) s);
            default: return same(t == 3 ? R.drawable.ic_togal_sony_on : R.drawable.ic_togal_sonynew_on,
                    (ImageView) a.findViewById(R.id.iv_loudspeaker_togle));
        }
    }

    private boolean looksOff(Activity a, int t) {
        View s = a.findViewById(R.id.iv_loudspeaker_onreceive);
        switch (t) {
            // The off looks mirror looksOn: alpha 0.4, white text, or the off icon.
            case 0: return s.getAlpha() == 0.4f;
            case 1: return ((TextView) s).getCurrentTextColor() == Color.WHITE;
            case 2: return same(R.drawable.ic_speakeoff_note4, (ImageView) s);
            default: return same(t == 3 ? R.drawable.ic_togal_sony_off : R.drawable.ic_togal_sonynew_off,
                    (ImageView) a.findViewById(R.id.iv_loudspeaker_togle));
        }
    }

    @Test
    public void eachThemeShowsCallerAndTimerAndEndCallFinishes() {
        for (int t = 0; t < SCREENS.length; t++) {
            Activity a = start(t).get();
            View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(ctx.getColor(BG[t]), ((ColorDrawable) root.getBackground()).getColor());
            assertEquals("Dad", text(a, R.id.tv_username_onreceive));
            assertEquals("555-0199", text(a, R.id.tv_phoneno_onreceive));
            assertEquals("0:00", text(a, R.id.tv_time_onreceiver));
            // voice switch off: nothing plays and the loudspeaker is inert
            assertFalse(player.isPlaying());
            a.findViewById(R.id.iv_loudspeaker_onreceive).performClick();
            // With voice off, the tap leaves the real speakerphone off while the static
            // AppConstants.speakerphoneOn flag reads true; the test asserts both.
            assertFalse(audio.isSpeakerphoneOn());
            assertTrue(AppConstants.speakerphoneOn);
            // Theme 2 ends the call from a button; the other themes use a container view with a
            // different id.
            a.findViewById(t == 2 ? R.id.btn_endcall_onreceive : R.id.const_endcall_onreceive).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void voiceMessagePlaysAndLoudspeakerTogglesOnEachTheme() {
        // Turns voice on once for every theme in the loop; each screen then plays VOICE.
        AppUtils.getPreferences(ctx).edit().putBoolean(ctx.getString(R.string.prefisvoice), true).commit();
        for (int t = 0; t < SCREENS.length; t++) {
            ActivityController<Activity> c = start(t);
            Activity a = c.get();
            // Captured straight after start, before any other screen can replace player.
            MediaPlayer p = player;
            assertTrue(p.isPlaying());
            // Playback goes to the voice-call stream rather than the media stream.
            assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(p).getTheAudioStreamType());
            assertFalse(audio.isSpeakerphoneOn());
            View speaker = a.findViewById(R.id.iv_loudspeaker_onreceive);
            speaker.performClick();
            // Each tap flips the speakerphone, and the view's on or off look follows it.
            assertTrue(audio.isSpeakerphoneOn());
            assertTrue("theme " + t, looksOn(a, t));
            speaker.performClick();
            assertFalse(audio.isSpeakerphoneOn());
            assertTrue("theme " + t, looksOff(a, t));
            // Pausing stops playback and finishes the screen, so leaving it ends the call.
            c.pause();
            assertFalse(p.isPlaying());
            assertTrue(a.isFinishing());
        }
    }
}
