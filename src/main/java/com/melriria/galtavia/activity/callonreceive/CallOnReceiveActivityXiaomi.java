/*
 * Shows a themed incoming-call screen whose loudspeaker control is a text view that changes colour
 * instead of an icon. onCreate starts the call timer, sets the name and number, loads the picked
 * image through loadPickedImage, and starts the voice message on a MediaPlayer the activity owns.
 * onClick handles the end-call layout and the loudspeaker text. The shared
 * AppConstants.speakerphoneOn flag decides which colour a tap sets. Pausing stops the player and
 * finishes the screen, and onDestroy releases the player.
 */
package com.melriria.galtavia.activity.callonreceive;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

public class CallOnReceiveActivityXiaomi extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ConstraintLayout endCallLayout;
    TextView loudspeakerText;
    MediaPlayer mediaPlayer;
    TextView phoneNumberView;
    SharedPreferences preferences;
    ImageView userImage;
    TextView usernameView;
    TextView timeView;

    /**
     * The end-call tap calls this as well, so both ways out simply finish the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;

        preferences = AppUtils.getPreferences(this);

        // The stored theme number indexes theme_oncallactlayout; for example, a saved 1 picks the
        // second layout, and with no saved value the first is used. recycle must follow
        // getResourceId, since the array cannot be read after it.
        TypedArray layouts = context.getResources().obtainTypedArray(R.array.theme_oncallactlayout);
        int resourceId = layouts.getResourceId(preferences.getInt(getResources().getString(R.string.preftheme), 0), 0);
        layouts.recycle();
        setContentView(resourceId);

        // These ids must exist in every themed layout, because the listeners below are attached
        // with no null check.
        timeView = findViewById(R.id.tv_time_onreceiver);
        userImage = findViewById(R.id.iv_userimage_onreceive);
        usernameView = findViewById(R.id.tv_username_onreceive);
        phoneNumberView = findViewById(R.id.tv_phoneno_onreceive);
        endCallLayout = findViewById(R.id.const_endcall_onreceive);
        loudspeakerText = findViewById(R.id.iv_loudspeaker_onreceive);

        mediaPlayer = new MediaPlayer();

        // The static flag is reset to true on each new screen, so the first loudspeaker tap always
        // takes the true branch.
        AppConstants.speakerphoneOn = true;
        AppUtils.startTimer(timeView);

        AppUtils.setNameText(usernameView);
        AppUtils.setNumberText(phoneNumberView);

        AppUtils.loadPickedImage(context, userImage);

        AppUtils.playVoiceMessage(context, mediaPlayer);
        loudspeakerText.setOnClickListener(this);
        endCallLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.const_endcall_onreceive:
                onBackPressed();
                return;
            case R.id.iv_loudspeaker_onreceive:
                // The tap is ignored unless voice playback is on and the selected voice is a
                // non-empty string.
                if (preferences.getBoolean(getResources().getString(R.string.prefisvoice), false) && !preferences.getString(getResources().getString(R.string.prefselectedvoice), "").equals("")) {
                    // Both branches pass the current flag to setSpeakerphone, and this method
                    // never writes the flag. Which colour the next tap shows therefore depends on
                    // that call or other code changing it. The true branch sets white, and the
                    // false branch sets "#1800ff".
                    if (AppConstants.speakerphoneOn) {
                        AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                        loudspeakerText.setTextColor(Color.parseColor("#FFFFFF"));
                        return;
                    }
                    AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                    loudspeakerText.setTextColor(Color.parseColor("#1800ff"));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Playback is stopped only while it is running. The screen is then finished, so leaving it
     * ends the call view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        finish();
    }

    /**
     * The player made in onCreate is released here after onPause has stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
