/*
 * Shows a themed incoming-call screen where taps on one loudspeaker view change the drawable of a
 * separate toggle view. onCreate selects the layout from the saved theme, starts the timer, sets
 * the name, number and picked image, and plays the voice message on a MediaPlayer owned by the
 * activity. The shared AppConstants.speakerphoneOn flag, reset to true at creation, decides which
 * toggle image a tap shows. Pausing stops playback and finishes the screen, and onDestroy releases
 * the player.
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

public class CallOnReceiveActivitysony extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ConstraintLayout endCallLayout;
    ImageView loudspeakerButton;
    /**
     * This view only displays the speakerphone state. No listener is set on it; taps are taken by
     * loudspeakerButton.
     */
    ImageView loudspeakerToggle;
    MediaPlayer mediaPlayer;
    TextView phoneNumberView;
    SharedPreferences preferences;
    ImageView userImage;
    TextView usernameView;
    TextView timeView;

    /**
     * End-call taps call this too, so leaving by either path just finishes the activity.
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

        // The stored theme index selects an entry of theme_oncallactlayout, defaulting to the
        // first; for example, index 3 gives the fourth layout. recycle runs only after the id is
        // read.
        TypedArray layouts = context.getResources().obtainTypedArray(R.array.theme_oncallactlayout);
        int resourceId = layouts.getResourceId(preferences.getInt(getResources().getString(R.string.preftheme), 0), 0);
        layouts.recycle();
        setContentView(resourceId);

        // Every themed layout must supply these ids; loudspeakerToggle is used in onClick, and the
        // others get listeners with no null check.
        timeView = findViewById(R.id.tv_time_onreceiver);
        userImage = findViewById(R.id.iv_userimage_onreceive);
        usernameView = findViewById(R.id.tv_username_onreceive);
        phoneNumberView = findViewById(R.id.tv_phoneno_onreceive);
        endCallLayout = findViewById(R.id.const_endcall_onreceive);
        loudspeakerButton = findViewById(R.id.iv_loudspeaker_onreceive);
        loudspeakerToggle = findViewById(R.id.iv_loudspeaker_togle);

        mediaPlayer = new MediaPlayer();

        // The static flag is shared across call screens and is set to true here, so each screen
        // starts from the same state.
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
                // A tap changes nothing unless voice playback is enabled and the selected voice
                // string is non-empty.
                if (preferences.getBoolean(getResources().getString(R.string.prefisvoice), false) && !preferences.getString(getResources().getString(R.string.prefselectedvoice), "").equals("")) {
                    // setSpeakerphone gets the current flag on both branches, and this method
                    // never writes the flag. The true branch sets ic_togal_sony_off, and the false
                    // branch sets ic_togal_sony_on.
                    if (AppConstants.speakerphoneOn) {
                        AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                        loudspeakerToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_togal_sony_off));
                        return;
                    }
                    AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                    loudspeakerToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_togal_sony_on));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The player is stopped only while playing. The activity is then finished, so a paused call
     * screen never comes back.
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
     * The player created in onCreate is released here, after onPause has stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
