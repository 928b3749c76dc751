/*
 * Checks the voice recording screen: the record button switches between Record and Stop, and it
 * asks for the microphone permission first. The list shows the files in a voices folder under the
 * app's files directory. Each row's play button previews its file through the activity's single
 * MediaPlayer, and the tests track which row is playing by each row's play/pause background;
 * tapping a row's name selects that file as the voice. Files are made with voice() before start(),
 * because the list is built when the activity is set up.
 */
package com.melriria.galtavia.activity.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import com.melriria.galtavia.adapter.VoiceAdapter;
import com.melriria.galtavia.viewholder.VoiceViewHolder;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingActivityTest {
    Context ctx;
    File dir;
    VoiceRecordingActivity a;

    @Before
    public void setUp() throws IOException {
        ctx = RuntimeEnvironment.getApplication();
        // playingPosition is static and outlives a test, so it is reset before each one.
        VoiceAdapter.playingPosition = 0;
        dir = new File(ctx.getFilesDir(), "voices");
        // mkdirs returns false when the folder already exists; the result is not needed.
        dir.mkdirs();
    }

    /**
     * Creates an empty file and tells ShadowMediaPlayer how to treat its path: as 1 s of playable
     * audio, or as a source that throws IOException; the shadow goes by the registered path, so
     * the empty file is enough.
     */
    private String voice(String name, boolean playable) throws IOException {
        File f = new File(dir, name);
        f.createNewFile();
        if (playable) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        else ShadowMediaPlayer.addException(DataSource.toDataSource(f.getAbsolutePath()), new IOException("bad"));
        return f.getAbsolutePath();
    }

    private void start() {
        a = Robolectric.buildActivity(VoiceRecordingActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VoiceViewHolder row(int i) {
        // Returns null for a row that is not laid out; the tests keep their lists short.
        return (VoiceViewHolder) a.recyclerView.findViewHolderForAdapterPosition(i);
    }

    private void play(int i) {
        row(i).playButton.performClick();
        idle();
    }

    private boolean shows(int drawable, int i) {
        // Compares constant states to tell whether the row shows the play or the pause icon.
        return ctx.getDrawable(drawable).getConstantState() == row(i).playButton.getBackground().getConstantState();
    }

    @Test
    public void recordThenStopListsTheNewMessage() {
        // Granting the permission up front lets the first tap start recording without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        Button rec = a.findViewById(R.id.btn_record_voice);
        rec.performClick();
        assertEquals("Stop", rec.getText().toString());
        rec.performClick();
        idle();
        assertEquals("Record", rec.getText().toString());
        assertEquals(1, a.voiceAdapter.getItemCount());
        // The new file's name is eight digits, an underscore, six digits and ".3gp".
        assertTrue(row(0).voiceName.getText().toString().matches("\\d{8}_\\d{6}\\.3gp"));
    }

    @Test
    public void recordAsksForTheMicrophone() {
        start();
        Button rec = a.findViewById(R.id.btn_record_voice);
        rec.performClick();
        // Without the permission, the tap requests RECORD_AUDIO instead of recording.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        String[] perm = {Manifest.permission.RECORD_AUDIO};
        // The result is delivered by hand with request code 1: a denial shows a toast and leaves
        // the button on Record, and a later grant starts recording.
        a.onRequestPermissionsResult(1, perm, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals("Record", rec.getText().toString());
        a.onRequestPermissionsResult(1, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Stop", rec.getText().toString());
    }

    @Test
    public void previewPlaysSwitchesAndStops() throws IOException {
        // b is created before a, yet a is row 0, so the list is not in creation order; the test
        // expects name order.
        String b = voice("b.3gp", true);
        String x = voice("a.3gp", true);
        start();
        assertEquals("a.3gp", row(0).voiceName.getText().toString());
        assertEquals("b.3gp", row(1).voiceName.getText().toString());
        play(0);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(x), shadowOf(a.mediaPlayer).getDataSource());
        assertTrue(shows(R.drawable.ic_pause, 0));
        // Playing a second row switches the player's source and resets the first row's icon to
        // play.
        play(1);
        assertEquals(DataSource.toDataSource(b), shadowOf(a.mediaPlayer).getDataSource());
        assertTrue(shows(R.drawable.ic_play, 0));
        assertTrue(shows(R.drawable.ic_pause, 1));
        // Tapping the row that is playing pauses it.
        play(1);
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(shows(R.drawable.ic_play, 1));
        play(0);
        // Playback reaching its end also resets the row's icon.
        shadowOf(a.mediaPlayer).invokeCompletionListener();
        idle();
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(shows(R.drawable.ic_play, 0));
    }

    @Test
    public void corruptedFileIsReportedAndNotPlayed() throws IOException {
        voice("bad.3gp", false);
        start();
        play(0);
        // A source that fails to load shows a toast, does not play, and leaves the row's icon on
        // play.
        assertEquals("File is corrupted", ShadowToast.getTextOfLatestToast());
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(shows(R.drawable.ic_play, 0));
    }

    @Test
    public void tapOnNameStopsPreviewAndPicksTheVoice() throws IOException {
        String path = voice("a.3gp", true);
        start();
        play(0);
        // Tapping the name stops the preview, saves prefisvoice as true along with the path, and
        // closes the screen.
        row(0).voiceName.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        SharedPreferences p = AppUtils.getPreferences(ctx);
        assertTrue(p.getBoolean(ctx.getString(R.string.prefisvoice), false));
        assertEquals(path, p.getString(ctx.getString(R.string.prefselectedvoice), ""));
        assertTrue(a.isFinishing());
    }
}
