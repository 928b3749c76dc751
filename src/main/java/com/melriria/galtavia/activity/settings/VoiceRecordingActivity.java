/*
 * Records microphone audio into a "voices" folder under the app's internal files and lists every
 * file in that folder as a Voice. At start the existing files are read in name order into the list
 * that VoiceAdapter displays, and one MediaPlayer is shared with the adapter for previews. The
 * record button toggles the recording: a live recorder means stop, and otherwise the RECORD_AUDIO
 * permission is checked before starting, or requested first. A finished recording is appended to
 * the shared list and the adapter is refreshed. onDestroy releases the recorder and the player.
 */
package com.melriria.galtavia.activity.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.BaseActivity;
import com.melriria.galtavia.model.Voice;
import com.melriria.galtavia.utils.AppUtils;

import com.melriria.galtavia.adapter.VoiceAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Records voice messages into the app's own "voices" folder and lists them. Preview and picking a
 * voice are handled by VoiceAdapter.
 */
public class VoiceRecordingActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches in order to start recording once the
     * permission is granted.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    Button recordButton;
    RecyclerView recyclerView;
    VoiceAdapter voiceAdapter;
    /**
     * The same list object is handed to VoiceAdapter, so any addition made after setAdapter needs
     * a notify call.
     */
    ArrayList<Voice> voices = new ArrayList<>();
    MediaPlayer mediaPlayer;
    /**
     * This is non-null only while a recording runs; the button handler uses it as the toggle
     * state.
     */
    MediaRecorder recorder;
    File voiceDir;
    /**
     * The file of the current or most recent recording; stopRecording either deletes it or adds it
     * to the list.
     */
    File recordingFile;

    private void initViews() {
        recordButton = findViewById(R.id.btn_record_voice);
        recyclerView = findViewById(R.id.rv_voice_list);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voice_recording);
        AppUtils.setupToolbar(this, "Voice message", true, false, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        initViews();

        voiceDir = new File(getFilesDir(), "voices");
        voiceDir.mkdirs();
        // The list is filled before the adapter exists, so no notify is needed here.
        loadVoices();

        // One player for all rows, released in onDestroy
        mediaPlayer = new MediaPlayer();
        voiceAdapter = new VoiceAdapter(this, voices, mediaPlayer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(voiceAdapter);

        recordButton.setOnClickListener(v -> {
            // A running recording is stopped first; otherwise recording starts only with the
            // permission, or the permission is requested and the callback starts it.
            if (recorder != null) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        });
    }

    /*
       List the files already recorded
     */
    private void loadVoices() {
        File[] files = voiceDir.listFiles();
        // listFiles returns null if the folder cannot be read, and then the list stays empty.
        if (files == null) return;
        // Files sort by path, and since all of them sit in one folder this amounts to sorting by
        // file name.
        Arrays.sort(files);
        for (File file : files) {
            addVoice(file);
        }
    }

    private void addVoice(File file) {
        Voice voice = new Voice();
        voice.setVoice_name(file.getName());
        voice.setVoice_file_path(file.getAbsolutePath());
        voices.add(voice);
    }

    private void startRecording() {
        // Each recording gets a fresh timestamped .3gp file, so new recordings do not overwrite
        // earlier ones.
        recordingFile = new File(voiceDir, AppUtils.getFileTimestamp() + ".3gp");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source set before the format, and the encoder and output file
        // set after the format and before prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(recordingFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            recordButton.setText("Stop");
        } catch (Exception e) {
            // The recorder is released and set back to null so the next tap tries a fresh start
            // instead of calling stopRecording.
            recorder.release();
            recorder = null;
            AppUtils.showToast(this, "Could not start recording");
        }
    }

    private void stopRecording() {
        // This stays true unless stop() throws, and only a saved file is added to the list.
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the empty file is dropped
            saved = false;
            recordingFile.delete();
        }
        // The recorder is released and cleared on both paths so the button returns to the start
        // state.
        recorder.release();
        recorder = null;
        recordButton.setText("Record");
        if (saved) {
            // The file is appended at the end and the shared list refreshed; the new row shows
            // without a reload.
            addVoice(recordingFile);
            voiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                AppUtils.showToast(this, "Permission denied");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording that is still running is released without stop() and does not reach the
        // list.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // This is the one player created in onCreate and shared by all rows.
        mediaPlayer.release();
    }
}
