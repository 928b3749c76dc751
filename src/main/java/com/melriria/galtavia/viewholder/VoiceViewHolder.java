/*
 * Finds the play icon and file name of one recorded voice row once per holder; VoiceAdapter fills
 * them and handles the play taps.
 */
package com.melriria.galtavia.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriria.galtavia.R;

/**
 * Holds the views of one voicelist_row.xml row.
 */
public class VoiceViewHolder extends RecyclerView.ViewHolder {

    public ImageView playButton;
    public TextView voiceName;

    public VoiceViewHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.iv_play_voicerow);
        voiceName = itemView.findViewById(R.id.tv_name_voicerow);
    }
}
