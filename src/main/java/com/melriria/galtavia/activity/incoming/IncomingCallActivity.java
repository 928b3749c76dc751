/*
 * Shows the ringing screen over the lock screen and wakes the display. It fills in the caller's
 * name, number and image, then starts the ringtone and vibration. Answer stops the ringing and
 * opens the in-call screen that matches the saved theme index. Decline only stops the ringing.
 * Both buttons then finish the activity, and onDestroy stops the ringing again so that closing the
 * screen any other way also silences it.
 */
package com.melriria.galtavia.activity.incoming;

import android.content.Intent;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.BaseActivity;
import com.melriria.galtavia.activity.callonreceive.CallOnReceiveActivityAnd6;
import com.melriria.galtavia.activity.callonreceive.CallOnReceiveActivityXiaomi;
import com.melriria.galtavia.activity.callonreceive.CallOnReceiveActivitynote4;
import com.melriria.galtavia.activity.callonreceive.CallOnReceiveActivitysony;
import com.melriria.galtavia.activity.callonreceive.CallOnReceiveActivitysonynew;
import com.melriria.galtavia.utils.AppUtils;

/**
 * The ringing screen that AlarmReceiver opens. Answer goes on to the theme's in-call screen,
 * decline just closes it.
 */
public class IncomingCallActivity extends BaseActivity {
    // Same order as theme_oncallactlayout, indexed by the saved theme
    private static final Class<?>[] CALL_SCREENS = {
            CallOnReceiveActivityAnd6.class,
            CallOnReceiveActivityXiaomi.class,
            CallOnReceiveActivitynote4.class,
            CallOnReceiveActivitysony.class,
            CallOnReceiveActivitysonynew.class
    };

    /**
     * These views are bound in initViews, which only works after setContentView has inflated the
     * layout.
     */
    TextView nameView;
    TextView numberView;
    ImageView userImage;
    View answerButton;
    View declineButton;
    /**
     * stopRinging null-checks both this and the vibrator, so either one may stay null if nothing
     * was started.
     */
    Ringtone ringtone;
    Vibrator vibrator;

    private void initViews() {
        nameView = findViewById(R.id.tv_name_incoming);
        numberView = findViewById(R.id.tv_number_incoming);
        userImage = findViewById(R.id.iv_image_incoming);
        answerButton = findViewById(R.id.btn_answer_incoming);
        declineButton = findViewById(R.id.btn_decline_incoming);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Show over the lock screen and wake the display
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From API 27 (O_MR1) these activity methods replace the window flags that older
            // releases need.
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_incoming_call);
        initViews();

        AppUtils.setNameText(nameView);
        AppUtils.setNumberText(numberView);
        AppUtils.setPickedImage(this, userImage);

        // Both read the ring and vibrate settings themselves
        ringtone = AppUtils.playRingtone(this, ringtone);
        vibrator = AppUtils.startVibration(this, vibrator);

        // Ringing stops before the next screen opens. With no saved theme the index is 0, which
        // opens CallOnReceiveActivityAnd6; a saved 3 opens CallOnReceiveActivitysony. finish()
        // keeps Back from returning to the ringing screen.
        answerButton.setOnClickListener(v -> {
            stopRinging();
            int theme = AppUtils.getPreferences(this).getInt(getString(R.string.preftheme), 0);
            startActivity(new Intent(this, CALL_SCREENS[theme]));
            finish();
        });
        declineButton.setOnClickListener(v -> {
            stopRinging();
            finish();
        });
    }

    /**
     * A button click runs this, and then onDestroy runs it again, so it must cope with being
     * called twice.
     */
    private void stopRinging() {
        if (ringtone != null) ringtone.stop();
        if (vibrator != null) vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers the screen closing without either button being pressed.
        stopRinging();
    }
}
