/*
 * Shows a themed incoming-call screen where a loudspeaker view takes taps and a separate toggle
 * view shows the state with the sonynew drawables. onCreate applies the saved theme layout, starts
 * the timer, fills in name, number and picked image, and plays the voice message on the activity's
 * MediaPlayer. onClick reads the shared AppConstants.speakerphoneOn flag, which onCreate sets to
 * true, to pick the toggle image. Pausing stops playback and finishes the screen, and onDestroy
 * releases the player.
 */
package com.melriria.galtavia.activity.callonreceive;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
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

public class CallOnReceiveActivitysonynew extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ConstraintLayout endCallLayout;
    ImageView loudspeakerButton;
    /**
     * This view shows the state only and has no listener of its own; the image is changed from
     * onClick when loudspeakerButton is tapped.
     */
    ImageView loudspeakerToggle;
    MediaPlayer mediaPlayer;
    TextView phoneNumberView;
    SharedPreferences preferences;
    ImageView userImage;
    TextView usernameView;
    TextView timeView;

    /**
     * The end-call layout routes here as well, so both exits just finish the activity.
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

        // The saved theme index picks a layout from theme_oncallactlayout, with the first as
        // default; for example, index 1 gives the second. The array is recycled after
        // getResourceId has read it.
        TypedArray layouts = context.getResources().obtainTypedArray(R.array.theme_oncallactlayout);
        int resourceId = layouts.getResourceId(preferences.getInt(getResources().getString(R.string.preftheme), 0), 0);
        layouts.recycle();
        setContentView(resourceId);

        // Each themed layout must hold all these ids; the toggle is used in onClick, and the rest
        // get listeners with no null check.
        timeView = findViewById(R.id.tv_time_onreceiver);
        userImage = findViewById(R.id.iv_userimage_onreceive);
        usernameView = findViewById(R.id.tv_username_onreceive);
        phoneNumberView = findViewById(R.id.tv_phoneno_onreceive);
        endCallLayout = findViewById(R.id.const_endcall_onreceive);
        loudspeakerButton = findViewById(R.id.iv_loudspeaker_onreceive);
        loudspeakerToggle = findViewById(R.id.iv_loudspeaker_togle);

        mediaPlayer = new MediaPlayer();

        // The static flag is reset to true so a new screen does not inherit the state of an
        // earlier one.
        AppConstants.speakerphoneOn = true;
        AppUtils.startTimer(timeView);

        AppUtils.setNameText(usernameView);
        AppUtils.setNumberText(phoneNumberView);

        AppUtils.setPickedImage(context, userImage);

        AppUtils.playVoiceMessage(context, mediaPlayer);
        loudspeakerButton.setOnClickListener(this);
        endCallLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.const_endcall_onreceive:
                onBackPressed();
                return;
            case R.id.iv_loudspeaker_onreceive:
                // The tap is ignored unless voice playback is on and a non-empty voice has been
                // selected.
                if (preferences.getBoolean(getResources().getString(R.string.prefisvoice), false) && !preferences.getString(getResources().getString(R.string.prefselectedvoice), "").equals("")) {
                    // Both branches pass the current flag to setSpeakerphone, and this method
                    // never assigns it. The true branch shows ic_togal_sonynew_off, and the false
                    // branch shows ic_togal_sonynew_on.
                    if (AppConstants.speakerphoneOn) {
                        AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                        loudspeakerToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_togal_sonynew_off));
                        return;
                    }
                    AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                    loudspeakerToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_togal_sonynew_on));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Playback is stopped only if running. Finishing here ends the call screen whenever it loses
     * the foreground.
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
     * The player made in onCreate is released here; onPause has already stopped any playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
