/*
 * Static helpers for screens that simulate an incoming call: date and timestamp formatting, a
 * running call timer, store, share and email intents, caller name and image display, and ringtone,
 * vibration and voice playback gated by flags in the default SharedPreferences. State shared
 * between calls lives in static AppConstants fields, such as the timer values and its Handler, the
 * caller data, the speakerphone flag and the promoted app list. loadAppList fills
 * AppConstants.appDetailList and stores the dialog-enabled preference, and showAdDialog needs both
 * before it can show anything. Network results arrive through Retrofit callbacks and image loads
 * through Picasso, Glide and Blurry.
 */
package com.melriria.galtavia.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.BaseActivity;
import com.melriria.galtavia.model.App.AppModelResponse;
import com.melriria.galtavia.model.CallListModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.fakecall.ui.listener.AppListListener;
import jp.wasabeef.blurry.Blurry;
import rating.dialog.RatingDialog;
import rating.dialog.listener.FeedbackListener;
import rating.dialog.listener.RatingListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance state; every member is static and any state that persists between calls is
 * kept in AppConstants or SharedPreferences.
 */
public class AppUtils {

    public static String formatDate(long timeInMilliseconds, String dateFormat) {
        // SimpleDateFormat uses the default locale and time zone, so the same millisecond value
        // can give different text on devices set differently.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMilliseconds);
        return dateFormatter.format(c.getTime());
    }

    public static String getFileTimestamp() {
        // Produces a 15-character name fragment: day, month and four-digit year, an underscore,
        // then 24-hour hours, minutes and seconds, taken from the current local time.
        return new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isDebugLogging() {
        // Because this returns false, logDebug and logError print nothing.
        return false;
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    public static void logDebug(String tag, String msg) {
        // When enabled, logging goes to the error level; the "" + msg concatenation turns a null
        // message into the text "null" instead of failing.
        if (isDebugLogging())
            Log.e(tag, "" + msg);
    }

    public static void startTimer(TextView textViewTime) {

        // All four timer fields are cleared first, so a restart never carries time over from an
        // earlier run.
        AppConstants.timerStartTime = 0;
        AppConstants.timerElapsedTime = 0;
        AppConstants.timerSavedTime = 0;
        AppConstants.timerTotalTime = 0;

        AppConstants.timerStartTime = SystemClock.uptimeMillis();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        AppConstants.uiHandler = new Handler();
        final Runnable timeRunnable = new Runnable() {
            @Override
            public void run() {
                // Elapsed time is measured from timerStartTime with uptimeMillis, so it does not
                // count deep sleep and is unaffected by wall-clock changes; timerSavedTime is reset
                // to 0 above, so timerTotalTime equals the elapsed time.
                AppConstants.timerElapsedTime = SystemClock.uptimeMillis() - AppConstants.timerStartTime;
                AppConstants.timerTotalTime = AppConstants.timerSavedTime + AppConstants.timerElapsedTime;

                // Worked example: timerTotalTime 125400 ms gives 125 s, then 2 minutes and 5
                // seconds, shown as "2:05" because %02d pads the seconds.
                int seconds = (int) (AppConstants.timerTotalTime / 1000); // convert to seconds
                int minutes = seconds / 60;
                seconds = seconds % 60;

                textViewTime.setText(minutes + ":" + String.format("%02d", seconds));

                // The label shows whole seconds, so it is refreshed once a second; a 0 ms repost
                // kept the main thread busy and never let it go idle.
                AppConstants.uiHandler.postDelayed(this, 1000);
            }
        };
        // The first tick runs right away, so the label shows "0:00" without waiting a second.
        AppConstants.uiHandler.postDelayed(timeRunnable, 0);
    }

    public static Intent openUrl(Context context, boolean isLaunched, String url){
        // Uri.parse does no validation, and with isLaunched false the intent is only returned for
        // the caller to start later.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (isLaunched){
            context.startActivity(intent);
        }
        return intent;
    }

    public static Dialog createProgressDialog(Context context) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progressdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be dismissed with Back or an outside touch, so the caller that shows
        // it must also dismiss it.
        dialog.setCancelable(false);

        return dialog;
    }

    public static void openPlayStore(Context context) {
        // The market: scheme targets an installed store app; if no activity handles it, the catch
        // below retries with the public web page for the same package.
        Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of this app's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
        }
    }

    public static void showFeedbackDialog(Context context, RatingListener feedbackWaitListener, FeedbackListener feedbackClickListener) {
        // The feedback address comes from a string resource; the remaining setters pass fixed
        // options and the two caller listeners to the rating dialog before it is scheduled.
        RatingDialog dialog =
                new RatingDialog(context, context.getResources().getString(R.string.emaiidforcomplain));
        dialog.setDebug(false);
        dialog.setUpperBound(4);
        dialog.setRatingListener(feedbackWaitListener);
        dialog.setFeedbackListener(feedbackClickListener);
        dialog.showAfter(3);
    }

    public static Intent openAppInStore(Context context, String appPackage, boolean isLaunched, String adName) {

        // The analytics event is logged first, using adName as the event and the package as its
        // value, even when the intent is not launched.
        AnalyticsEvents.logAnalyticsEvent(adName, appPackage);

        Intent goToMarket = null;
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage);
        try {
            goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (isLaunched) {
                context.startActivity(goToMarket);
            }
        } catch (android.content.ActivityNotFoundException e) {
            // Only the launch throws this: without a store app the page opens in the browser.
            goToMarket = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(goToMarket);
        }
        // Returns the market intent, or the web-page intent if launching the market intent failed.
        return goToMarket;
    }

    public static void setPickedImage(Context context, ImageView imageView) {
        // A picked image URI takes priority. Otherwise callerImageDrawable is used as a drawable
        // resource id, and 0 means there is nothing to show.
        if (!AppConstants.callerImageUri.equals(Uri.parse(""))) {
            imageView.setImageURI(AppConstants.callerImageUri);
        } else if (AppConstants.callerImageDrawable != 0) {
            imageView.setImageDrawable(context.getResources().getDrawable(
                    AppConstants.callerImageDrawable));
        }
    }

    public static void setCallerImage(Context context, CircleImageView circleImageView, CallListModel callListModel) {
        // The stored image URI is a string on the model; when it parses to an empty URI, a
        // drawable id is used instead, and 0 falls back to the default user image.
        if (!Uri.parse(callListModel.getCaller_image_uri()).equals(Uri.parse(""))) {
            circleImageView.setImageURI(Uri.parse(callListModel.getCaller_image_uri()));
        } else {
            int image_drawable = callListModel.getCaller_image_drawable();
            if (image_drawable != 0) {
                image_drawable = callListModel.getCaller_image_drawable();
            } else {
                image_drawable = R.drawable.ic_default_userimage;
            }
            circleImageView.setImageDrawable(context.getResources().getDrawable(image_drawable));
        }
    }

    public static void loadPickedImage(Context context, ImageView imageView) {
        if (!AppConstants.callerImageUri.equals(Uri.parse(""))) {
            try {
                // The picked image is decoded at full size from the content resolver, then Blurry
                // draws a blurred copy into the view.
                InputStream in = context.getContentResolver().openInputStream(AppConstants.callerImageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                Blurry.with(context).from(bitmap).into(imageView);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (AppConstants.callerImageDrawable != 0) {
            // The cast requires callerImageDrawable to be a bitmap resource; a vector or other
            // drawable type would throw ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(
                    AppConstants.callerImageDrawable)).getBitmap();
            Blurry.with(context).from(bitmap).into(imageView);
        }
    }

    public static void setNameText(TextView tname) {
        // Shows whatever AppConstants.callerName currently holds, so the caller data must be set
        // before the screen binds its views.
        tname.setText(AppConstants.callerName);
    }

    public static void setNumberText(TextView tnumber) {
        tnumber.setText(AppConstants.callerNumber);
    }

    public static Ringtone playRingtone(Context context, Ringtone r) {
        Ringtone tempRingtone = r;
        // Ringing defaults to on when the preference has never been saved.
        if (AppUtils.getPreferences(context).getBoolean(context.getResources().getString(R.string.prefisring), true)) {

            Uri notification;
            // An empty stored ringtone string means none was chosen, so the system default
            // ringtone URI is used.
            if (AppUtils.getPreferences(context).getString(
                    context.getResources().getString(R.string.prefselectedringtone), "").equals(""))
                notification = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            else
                notification = Uri.parse(AppUtils.getPreferences(context).getString(
                        context.getResources().getString(R.string.prefselectedringtone),
                        ""));

            tempRingtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                    notification);
            tempRingtone.play();

        }
        // Returns the newly started ringtone, or the passed one unchanged when ringing is off, so
        // the caller can keep a reference and stop it later.
        return tempRingtone;
    }

    public static Vibrator startVibration(Context context, Vibrator v){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibration defaults to off when the preference is unset.
        if (AppUtils.getPreferences(context).getBoolean(
                context.getResources().getString(R.string.prefisvibrate), false)) {

            // The platform reads the array as alternating wait and vibrate durations in
            // milliseconds, starting with a wait, and the repeat index -1 plays the pattern once.
            vibrator.vibrate(
                    new long[]{1000, 950, 50, 950, 50, 950, 50, 950, 950, 50, 950, 50,
                            950, 50, 950}, -1);

        }
        // The system Vibrator is returned even when vibration is off, so the caller can cancel it
        // either way.
        return vibrator;
    }

    public static MediaPlayer playVoiceMessage(Context context, MediaPlayer mediaPlayer){
        // A voice message plays only when the voice flag is on and a non-empty path has been
        // saved.
        if (AppUtils.getPreferences(context).getBoolean(
                context.getResources().getString(R.string.prefisvoice), false)
                && !AppUtils.getPreferences(context).getString(
                context.getResources().getString(R.string.prefselectedvoice), "").equals("")) {

            // The current speakerphone flag is passed in, and setSpeakerphone switches both the
            // audio mode and the speaker to the opposite state.
            AppUtils.setSpeakerphone(context, AppConstants.speakerphoneOn);
            // STREAM_VOICE_CALL routes the audio like call audio rather than media.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            try {
                // The player passed in must be in the Idle state for setDataSource to succeed;
                // prepare is synchronous, and any failure is only printed, returning the player as
                // it was.
                mediaPlayer.setDataSource(
                        AppUtils.getPreferences(context).getString(
                                context.getResources().getString(R.string.prefselectedvoice), ""));
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mediaPlayer;
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // The share text is the resource string followed by the store web link for this app's own
        // package.
        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.shareapptext) + " https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
        context.startActivity(Intent.createChooser(share, "choose one"));
    }

    public static void showSnackbar(Context context, ConstraintLayout constraintLayout, String message) {
        Snackbar snackbar = Snackbar
                .make(constraintLayout, message, Snackbar.LENGTH_LONG);

        // SnackbarStyler adjusts the snackbar before it is shown; the context argument is not used
        // here.
        SnackbarStyler.styleSnackbar(snackbar);
        snackbar.show();
    }

    public static void logError(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void showErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // Passes the message through logError, which only prints when debug logging is on.
        logError("error", message);
    }

    public static Toolbar setupToolbar(Context context, String title, boolean showHomeButton, boolean isCustomTitle, int iconHomeAsUp) {
        // The context must be a BaseActivity whose layout contains R.id.toolbar, or the cast or
        // the lookup fails.
        AppCompatActivity activityHome = (BaseActivity) context;
        String titleSet = title;
        Toolbar toolbar = activityHome.findViewById(R.id.toolbar);
        // With a custom title the text goes into the toolbar's own TextView and the built-in title
        // is set to empty, so the title is not shown twice.
        if (isCustomTitle) {
            TextView tvtitle = toolbar.findViewById(R.id.toolbar_title);
            tvtitle.setText(title);
            titleSet = "";
        }
        toolbar.setTitle(titleSet);
        // setSupportActionBar must run before getSupportActionBar below; until then no action bar
        // exists and those calls would hit null.
        activityHome.setSupportActionBar(toolbar);
        if (showHomeButton) {
            activityHome.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityHome.getSupportActionBar().setDisplayShowHomeEnabled(true);
            // iconHomeAsUp is a drawable resource id used as the up arrow.
            activityHome.getSupportActionBar().setHomeAsUpIndicator(iconHomeAsUp);
        }
        return toolbar;
    }

    public static void showPermissionDialog(final Context context) {
        // A full-screen light-themed dialog that the user may cancel.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_permission_dialog);
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        ImageView tvImage = dialog.findViewById(R.id.iv_image_customadsdialog);
        TextView tvGotoSettings = dialog.findViewById(R.id.tv_goto_settings);

        // Glide loads the animated drawable so that it plays inside the ImageView.
        Glide.with(context).load(R.drawable.permission_animate_image).into(tvImage);

        // The image and the text button both open a vendor security app's permission editor for
        // this package, then close the dialog; without that activity on the device, startActivity
        // throws ActivityNotFoundException.
        tvImage.setOnClickListener(v -> {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
            dialog.dismiss();
        });

        tvGotoSettings.setOnClickListener(v -> {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * isOn is a boxed Boolean, so passing null fails when the if unboxes it.
     */
    public static void setSpeakerphone(Context context, Boolean isOn) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The audio mode and the speakerphone flag are both set from the passed value, and the
        // resulting flag is stored in speakerphoneOn, which playVoiceMessage passes back in on its
        // next call.
        if (isOn) {
            // Trace: isOn true gives MODE_NORMAL with the speaker off and stores false; the next
            // call with false gives MODE_IN_COMMUNICATION with the speaker on and stores true, so
            // repeated calls alternate.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            isOn = false;
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            isOn = true;
        }
        audioManager.setSpeakerphoneOn(isOn);

        AppConstants.speakerphoneOn = isOn;
    }

    public static void showAdDialog(Context context) {
        SharedPreferences preferences = AppUtils.getPreferences(context);
        // The flag is written by loadAppList from the server response; until then it reads false
        // and no dialog appears.
        Boolean isDialogShown = preferences.getBoolean(AppConstants.isDialogShownKey, false);

        if (!AppConstants.adShowing && isDialogShown) {
            SharedPreferences.Editor editor = preferences.edit();
            try {
                // A missing stored date reads as 0, the epoch, which is always before today, so
                // the dialog can appear on its first eligible call.
                String formattedStoredDate = AppConstants.dateFormatter.format(new Date(preferences.getLong(AppConstants.prefCustomAdDateKey, 0)));

                // Both dates are formatted and parsed back through dateFormatter, so they are
                // compared only at the precision of its pattern.
                Date oldDate = AppConstants.dateFormatter.parse(formattedStoredDate);
                Date currentDate = AppConstants.dateFormatter.parse(AppConstants.dateFormatter.format(new Date(Calendar.getInstance().getTime().getTime())));

                if (AppConstants.appDetailList.size() >= 1 && oldDate.before(currentDate)) {

                    // One random index is chosen and used for both the banner image and the store
                    // link, so the click opens the app that is shown.
                    int randomInt = new Random().nextInt(AppConstants.appDetailList.size());

                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_ads_dialog);
                    Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCancelable(true);
                    ImageView bannerImage = dialog.findViewById(R.id.iv_image_customadsdialog);
                    ImageView closeImage = dialog.findViewById(R.id.tv_goto_settings);

                    bannerImage.setOnClickListener(v -> {
                        openAppInStore(context, AppConstants.appDetailList.get(randomInt).getApp_package(), true, AnalyticsEvents.customDialogPage);
                        dialog.dismiss();
                    });

                    Picasso.get().load(AppConstants.appDetailList.get(randomInt).getApp_banner()).into(bannerImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // The shown date is saved only after the banner loads; on a load error
                            // the dialog still appears, but without a saved date it can appear
                            // again on the next call.
                            editor.putLong(AppConstants.prefCustomAdDateKey, currentDate.getTime()).apply();
                            // The dialog is shown only from the Picasso callback, so nothing
                            // appears until the banner load finishes or fails.
                            dialog.show();
                        }

                        @Override
                        public void onError(Exception e) {
                            dialog.show();
                        }
                    });

                    closeImage.setOnClickListener(v -> {
                        // The close button logs a cancel event under the custom dialog page before
                        // dismissing.
                        AnalyticsEvents.logAnalyticsEvent(AnalyticsEvents.customDialogPage, AnalyticsEvents.cancelCustomDialogPage);
                        dialog.dismiss();
                    });
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadAppList(Context context, AppListListener listener) {
        // A one-element array lets the anonymous callback change the message, since captured
        // locals must be effectively final.
        final String[] msg = {""};
        // Fetches only when the list is still empty and a network is active; otherwise the
        // listener is never called.
        if (AppConstants.appDetailList.size() <= 0) {
            if (isNetworkConnected(context)) {
                ApiClient.getApiService().fetchAppList(
                        AppConstants.secretKey, context.getPackageName()).enqueue(new Callback<AppModelResponse>() {
                    @Override
                    public void onResponse(Call<AppModelResponse> call, Response<AppModelResponse> response) {
                        try {
                            AppModelResponse appModelResponse = response.body();

                            // A null body throws inside the try, and the exception message is
                            // reported; a false status leaves the list unchanged and reports an
                            // empty message.
                            if (appModelResponse.isStatus()) {
                                AppConstants.appDetailList.addAll(appModelResponse.getData());

                                // Stores whether the server allows the promotional dialog, which
                                // showAdDialog reads.
                                AppUtils.getPreferences(context).edit().putBoolean(AppConstants.isDialogShownKey, appModelResponse.isIs_dialog()).apply();

                                msg[0] = "";
                            }

                        } catch (Exception e) {
                            logError("list Apps Activity", e.getMessage());
                            msg[0] = e.getMessage();
                        }

                        listener.onAppListLoaded(msg[0]);
                    }

                    @Override
                    public void onFailure(Call<AppModelResponse> call, Throwable t) {
                        AppUtils.showErrorToast(context, context.getResources().getString(R.string.somethingwentwrong_try_again));
                        logError("list Apps Activity", t.getMessage());
                    }
                });
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; otherwise the connected state of that network
        // decides.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static void sendFeedbackEmail(Context context) {
        // Uses a mailto: URI so that only email apps handle the intent, with the address taken
        // from a resource.
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", context.getResources().getString(R.string.emaiidforcomplain), null));
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Fake Call Prank App");
        feedbackIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(feedbackIntent, "Send email..."));
    }

    public static String getFilePathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Files.FileColumns.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // Only the first row is read, and null is returned when there is no row or no data
            // column. The cursor is closed in finally.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Images.Media.DATA and Files.FileColumns.DATA both name the same "_data" column
            // requested in the projection.
            int column_idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_idx < 0 ? null : cursor.getString(column_idx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isNotContentUri(String uriPath) {
        if (uriPath.contains("content")) {
            return false;
        } else {
            return true;
        }
    }
}
