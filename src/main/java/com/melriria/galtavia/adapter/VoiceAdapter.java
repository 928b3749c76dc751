/*
 * Lists recorded voice files with a play/pause button and lets the user pick one as the selected
 * voice. All rows share the one MediaPlayer passed in. playVoice starts a file and marks its Voice
 * as playing, and stopPlayback stops and resets the player and clears that mark. Both refresh
 * every row, so each icon follows its isplaying flag. The static playingPosition links these calls
 * by remembering the row started last. Tapping a name stops playback, saves the file path in
 * shared preferences and finishes the Activity.
 */
package com.melriria.galtavia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.model.Voice;
import com.melriria.galtavia.utils.AppUtils;
import com.melriria.galtavia.utils.ViewHelper;

import com.melriria.galtavia.viewholder.VoiceViewHolder;

import java.util.ArrayList;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceViewHolder> {

    private final MediaPlayer player;
    /**
     * Static, so every VoiceAdapter instance shares it. It keeps the last started index even after
     * playback stops, and stopPlayback clears the flag at that index.
     */
    public static int playingPosition;
    private Context context;
    private ArrayList<Voice> voices;
    private int viewTypeAd = 2;
    private int viewTypeItem = 1;

    public VoiceAdapter(Context context, ArrayList<Voice> voice, MediaPlayer mediaPlayer) {

        this.voices = voice;
        this.context = context;
        this.player = mediaPlayer;
    }

    /*
       Stop playing the voice file
    */
    private void stopPlayback() {
        player.stop();
        // reset returns the player to its idle state, which setDataSource in playVoice needs
        // before it can load another file.
        player.reset();

        voices.get(playingPosition).setIsplaying(false);
        notifyDataSetChanged();
    }

    /*
       Playing the voice file
     */
    private void playVoice(String filePath, int position) {

        try {
            player.setDataSource(filePath);
            // prepare runs synchronously on the thread of the click that called playVoice.
            player.prepare();
            player.start();

            notifyDataSetChanged();

            voices.get(position).setIsplaying(true);
            playingPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(context, "File is corrupted");
            AppUtils.logDebug("File is corrupted", "" + e.getMessage());
            // After a bad file, stopPlayback resets the player and clears the playing flag of the
            // row that was started before this one.
            stopPlayback();
        }
    }

    /*
       Binding View Holder Data
     */
    @Override
    public void onBindViewHolder(VoiceViewHolder rowHolder, @SuppressLint("RecyclerView") final int position) {

        final Voice voice = voices.get(position);

        if (voice.isplaying)
            rowHolder.playButton.setBackground(context.getResources().getDrawable(R.drawable.ic_pause));
        else
            rowHolder.playButton.setBackground(context.getResources().getDrawable(R.drawable.ic_play));

        rowHolder.voiceName.setText(voice.getVoice_name());

        /*
            click event for view holder
         */
        rowHolder.voiceName.setOnClickListener(v -> {

            /*
            If a record is playing, stop it before selecting the file as voice
             */
            if (player.isPlaying()) stopPlayback();
            /*
            Update Shared Preference with selected voice file
            */
            SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
            editor.putBoolean(context.getResources().getString(R.string.prefisvoice), true);
            // Saves the file path, not the row, together with a flag that a voice is chosen.
            editor.putString(context.getResources().getString(R.string.prefselectedvoice), voice.getVoice_file_path());
            editor.apply();
            editor.commit();
            ((Activity) context).finish();
        });

        /*
            Option for play and Pause record on button click of play and pause
         */
        rowHolder.playButton.setOnClickListener(v -> {
            try {
                // A tap toggles playback. With row 3 playing, tapping row 3 only stops it, while
                // tapping row 7 stops row 3 and then plays row 7.
                if (player.isPlaying()) {
                    stopPlayback();
                    if (position == playingPosition) {
                        return;
                    } else {
                        playVoice(voices.get(position).getVoice_file_path(), position);
                    }
                } else {
                    playVoice(voices.get(position).getVoice_file_path(), position);
                }
            } catch (Exception e) {
                AppUtils.logDebug("VoicePlayback", e.getMessage());
            }
        });


        // The listener is set again on every bind but always does the same thing: when a file
        // ends, the player resets and the playing row shows the play icon again.
        player.setOnCompletionListener(mp -> stopPlayback());
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voicelist_row, viewGroup, false);

        if (viewType == viewTypeAd) {
            ViewHelper.loadAdView(context, view);
        }
        return new VoiceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same pattern as the call list: positions 5, 10, 15 and so on get the ad type, and
        // position 0 stays an item because it fails position > 1.
        if (position % 5 == 0 && position > 1) {
            return viewTypeAd;
        } else {
            return viewTypeItem;
        }
    }
}
