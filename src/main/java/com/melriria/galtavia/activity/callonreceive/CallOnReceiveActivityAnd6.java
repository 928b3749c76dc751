/*
 * Shows a themed incoming-call screen. Once created, it starts a timer on the time view, fills in
 * the name, number and picked image through AppUtils, and plays the voice message on its own
 * MediaPlayer. Taps on the end-call view close the screen. Taps on the loudspeaker view switch
 * speakerphone through the shared AppConstants.speakerphoneOn flag, which onCreate first resets to
 * true. Leaving the screen stops playback and finishes it.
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

import com.melriria.galtavia.R;
import com.melriria.galtavia.utils.AppConstants;
import com.melriria.galtavia.utils.AppUtils;

public class CallOnReceiveActivityAnd6 extends AppCompatActivity implements View.OnClickListener {
    Context context;
    ImageView endCallButton;
    ImageView loudspeakerButton;
    MediaPlayer mediaPlayer;
    TextView phoneNumberView;
    SharedPreferences preferences;
    ImageView userImage;
    TextView usernameView;
    TextView timeView;

    /**
     * The end-call tap is routed here too, so the back key and the end-call view both just close
     * the screen.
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

        // The saved theme index picks an entry of theme_oncallactlayout; for example, index 2
        // gives the third layout id, and with no saved value index 0 is used. The array is
        // recycled only after the id has been read from it.
        TypedArray layouts = context.getResources().obtainTypedArray(R.array.theme_oncallactlayout);
        int resourceId = layouts.getResourceId(preferences.getInt(getResources().getString(R.string.preftheme), 0), 0);
        layouts.recycle();
        setContentView(resourceId);

        // Every layout in that array must hold these ids, because the click listeners below are
        // set without a null check.
        timeView = findViewById(R.id.tv_time_onreceiver);
        userImage = findViewById(R.id.iv_userimage_onreceive);
        usernameView = findViewById(R.id.tv_username_onreceive);
        phoneNumberView = findViewById(R.id.tv_phoneno_onreceive);
        endCallButton = findViewById(R.id.const_endcall_onreceive);
        loudspeakerButton = findViewById(R.id.iv_loudspeaker_onreceive);

        // The player is made here and handed to playVoiceMessage, so onPause and onDestroy act on
        // the same instance that plays.
        mediaPlayer = new MediaPlayer();

        // The flag is static and shared by every call screen, so it is reset here rather than kept
        // from a previous screen.
        AppConstants.speakerphoneOn = true;
        AppUtils.startTimer(timeView);

        AppUtils.setNameText(usernameView);
        AppUtils.setNumberText(phoneNumberView);

        AppUtils.setPickedImage(context, userImage);

        AppUtils.playVoiceMessage(context, mediaPlayer);
        loudspeakerButton.setOnClickListener(this);
        endCallButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.const_endcall_onreceive:
                onBackPressed();
                return;
            case R.id.iv_loudspeaker_onreceive:
                if (preferences.getBoolean(getResources().getString(R.string.prefisvoice), false) && !preferences.getString(getResources().getString(R.string.prefselectedvoice), "").equals("")) {
                    // setSpeakerphone turns speakerphone off for a true flag and on for a false
                    // one, and stores the new state in the flag for the next tap. Off dims the icon
                    // (alpha 0.4); on gives full opacity.
                    if (AppConstants.speakerphoneOn) {
                        AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                        loudspeakerButton.setAlpha(0.4f);
                        return;
                    }
                    AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
                    loudspeakerButton.setAlpha(1f);
                    return;
                }
                // Without voice playback enabled and a non-empty selected voice, the loudspeaker
                // tap does nothing.
                return;
            default:
                return;
        }
    }

    /**
     * The player is stopped only if it is still playing. Finishing means that moving away from the
     * call screen ends it rather than leaving it to resume.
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
     * Release frees the player once the screen is gone; by then onPause has already stopped any
     * playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
