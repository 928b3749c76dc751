/*
 * Shows a themed incoming-call screen whose loudspeaker icon swaps between two drawables and whose
 * end-call control uses the btn_endcall_onreceive id. onCreate picks the layout from the saved
 * theme, starts the timer, sets name, number and picked image, and plays the voice message on the
 * activity's own MediaPlayer. onClick reads the shared AppConstants.speakerphoneOn flag to choose
 * which icon to show. Pausing stops playback and finishes the screen, and onDestroy releases the
 * player.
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

public class CallOnReceiveActivitynote4 extends AppCompatActivity implements View.OnClickListener {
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
     * The end-call tap also lands here, so both routes only finish the activity.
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

        // The saved theme index chooses a layout from theme_oncallactlayout; for example, index 0,
        // also the default, takes the first entry. The TypedArray is recycled only after its id is
        // read.
        TypedArray layouts = context.getResources().obtainTypedArray(R.array.theme_oncallactlayout);
        int resourceId = layouts.getResourceId(preferences.getInt(getResources().getString(R.string.preftheme), 0), 0);
        layouts.recycle();
        setContentView(resourceId);

        // Each themed layout must contain these ids, since setOnClickListener below is called
        // without a null check.
        timeView = findViewById(R.id.tv_time_onreceiver);
        userImage = findViewById(R.id.iv_userimage_onreceive);
        usernameView = findViewById(R.id.tv_username_onreceive);
        phoneNumberView = findViewById(R.id.tv_phoneno_onreceive);
        endCallButton = findViewById(R.id.btn_endcall_onreceive);
        loudspeakerButton = findViewById(R.id.iv_loudspeaker_onreceive);

        mediaPlayer = new MediaPlayer();

        // The static flag is reset here, so every new screen starts with the speakerphone state
        // taken as on.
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
            case R.id.btn_endcall_onreceive:
                onBackPressed();
                return;
            case R.id.iv_loudspeaker_onreceive:
                // The tap has effect only when voice playback is enabled and a non-empty voice has
                // been selected; otherwise it returns without change.
                if (this.preferences.getBoolean(getResources().getString(R.string.prefisvoice), false) && !this.preferences.getString(getResources().getString(R.string.prefselectedvoice), "").equals("")) {
                    // The current flag goes to setSpeakerphone on both branches, and this method
                    // never writes it. The true branch shows ic_speakeoff_note4, and the false
                    // branch shows ic_speakeron_note4.
                    if (AppConstants.speakerphoneOn) {
                        AppUtils.setSpeakerphone(this.context, AppConstants.speakerphoneOn);
                        this.loudspeakerButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_speakeoff_note4));
                        return;
                    }
                    AppUtils.setSpeakerphone(this.context, AppConstants.speakerphoneOn);
                    this.loudspeakerButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_speakeron_note4));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The player is stopped only if it is playing. Finishing here closes the screen whenever it
     * leaves the foreground.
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
     * The player is released here, after onPause has stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
