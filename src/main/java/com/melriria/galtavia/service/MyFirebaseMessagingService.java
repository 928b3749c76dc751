/*
 * Turns each incoming Firebase data message into a posted notification. onMessageReceived copies
 * the payload keys into instance fields and falls back to app-name defaults when parsing throws.
 * It then downloads the image and icon bitmaps from their URLs on the calling thread.
 * ActivityRedirection reads nty_activity_id and nty_app_package_name from those fields to pick the
 * tap target, so it has to run after they are filled. One of two NotificationCompat builds
 * follows, chosen by nty_is_big_image. On Android O and later, a channel with the message's id is
 * created before the notification is posted under a fixed id.
 */
package com.melriria.galtavia.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melriria.galtavia.R;
import com.melriria.galtavia.activity.SplishScreenActivity;
import com.melriria.galtavia.utils.AnalyticsEvents;
import com.melriria.galtavia.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Values matched against the nty_activity_id payload key; ActivityRedirection treats any other
     * number, such as 2 or 3, like ACTIVITY_ID_OPEN_APP.
     */
    public static int ACTIVITY_ID_OPEN_APP = 0;
    public static int ACTIVITY_ID_PLAY_STORE = 1;
    public static int ACTIVITY_ID_EXTERNAL_LINK = 4;
    private static String NOTIFICATION_IMAGE_BACK_PATH = "http://www.appvendor.example/androidapp/design/default_notification_image/";
    public static String DEFAULT_NOTIFICATION_IMAGE_WITH_PATH = NOTIFICATION_IMAGE_BACK_PATH + "FakeCall.jpg";
    private static String NOTIFICATION_ICON_BACK_PATH = "http://www.appvendor.example/androidapp/design/icon/";
    public static String DEFAULT_NOTIFICATION_ICON_WITH_PATH = NOTIFICATION_ICON_BACK_PATH + "FakeCall.png";

    /**
     * Per-message state written by onMessageReceived and read by ActivityRedirection and the
     * builders. Each message overwrites it, so a value from a previous message survives only where
     * a throw stops parsing and the catch does not reset that field.
     */
    String nty_title = "";
    String nty_message = "";
    /**
     * These are start values only; a normal parse overwrites both with the payload values, which
     * are null when a key is absent.
     */
    String nty_imageUri = DEFAULT_NOTIFICATION_IMAGE_WITH_PATH;
    String nty_iconUri = DEFAULT_NOTIFICATION_ICON_WITH_PATH;
    String nty_app_package_name = "";
    String nty_channel_id = "";
    String nty_channel_name = "";
    String nty_channel_desc = "";

    boolean nty_another_activity = false;
    boolean nty_is_big_image = false;
    int nty_activity_id = ACTIVITY_ID_OPEN_APP;

    /**
     * Set to the service itself at construction, so calls through context and through this reach
     * the same object.
     */
    Context context = this;

    /**
     * Maps nty_activity_id to the tap intent. 1 gets a store intent for nty_app_package_name from
     * AppUtils.openAppInStore. 4 passes the same field to AppUtils.openUrl and logs an analytics
     * event. Anything else opens SplishScreenActivity.
     */
    private Intent ActivityRedirection() {
        Intent intent;
        if (nty_activity_id == ACTIVITY_ID_PLAY_STORE) {
            intent = AppUtils.openAppInStore(context, nty_app_package_name, false, AnalyticsEvents.notificationPage);
        } else if (nty_activity_id == ACTIVITY_ID_EXTERNAL_LINK) {
            intent = AppUtils.openUrl(context, false, nty_app_package_name);
            AnalyticsEvents.logAnalyticsEvent(AnalyticsEvents.notificationPage, AnalyticsEvents.urlRedirectionPage);
        } else {
            intent = new Intent(MyFirebaseMessagingService.this, SplishScreenActivity.class);
        }
        return intent;
    }

    /**
     * Formats the current time as ddHHmmss and parses it: day 25 at 14:30:07 gives 25143007, and
     * the largest possible value, 31235959, fits in an int. Used as the PendingIntent request
     * code, so messages that arrive in different seconds get distinct PendingIntents.
     */
    public int createID() {
        Date now = new Date();
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
        return id;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            AppUtils.logDebug("Get From", "From: " + remoteMessage.getFrom());
            AppUtils.logDebug("Data Payload", "Data: " + remoteMessage.getData().toString());

            // Map.get returns null for a missing key, so an absent title, message or URL leaves
            // that field null rather than at its default.
            nty_title = remoteMessage.getData().get("nty_title");
            nty_message = remoteMessage.getData().get("nty_message");
            nty_imageUri = remoteMessage.getData().get("nty_image_url");
            nty_iconUri = remoteMessage.getData().get("nty_icon_url");
            // Boolean.parseBoolean gives false for null and for any text other than "true",
            // ignoring case.
            nty_another_activity = Boolean.parseBoolean(remoteMessage.getData().get("nty_another_activity"));
            nty_is_big_image = Boolean.parseBoolean(remoteMessage.getData().get("nty_is_big_image"));
            // A missing id makes requireNonNull throw, and a non-numeric one makes parseInt throw;
            // either way the remaining keys are skipped and control goes to the catch.
            nty_activity_id = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("nty_activity_id")));

            nty_app_package_name = remoteMessage.getData().get("nty_app_package_name");
            // Objects.toString returns the fallback only when the key is absent, so on this path
            // the channel gets an id and a name.
            nty_channel_id = Objects.toString(remoteMessage.getData().get("nty_channel_id"), getPackageName());
            nty_channel_name = Objects.toString(remoteMessage.getData().get("nty_channel_name"), getString(R.string.app_name));
            // Left null when the payload has no nty_channel_desc and nothing threw.
            nty_channel_desc = remoteMessage.getData().get("nty_channel_desc");

            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_title : " + nty_title);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_message : " + nty_message);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_imageUri : " + nty_imageUri);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_iconUri : " + nty_iconUri);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_another_activity : " + nty_another_activity);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_activity_id : " + nty_activity_id);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_app_package_name : " + nty_app_package_name);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_channel_id : " + nty_channel_id);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_channel_name : " + nty_channel_name);
            AppUtils.logDebug(context.getClass().getSimpleName(), "nty_channel_desc : " + nty_channel_desc);

        } catch (Exception e) {
            AppUtils.logDebug(context.getClass().getSimpleName(), "Catch Error : " + e.getMessage());
            // The title, message, image, activity flag and channel are reset here. The icon and
            // activity id keep whatever was set before the throw.
            nty_another_activity = false;
            nty_title = getString(R.string.app_name);
            nty_message = getString(R.string.app_name);
            nty_imageUri = DEFAULT_NOTIFICATION_IMAGE_WITH_PATH;
            nty_channel_id = getPackageName();
            nty_channel_name = getString(R.string.app_name);
            nty_channel_desc = "";
        }

        // Each bitmap stays null if its download throws an IOException, which is printed, or if
        // decodeStream cannot decode the bytes. A null value is passed on to the builder as it is.
        Bitmap imageBitmap = null, imageicon = null;
        try {
            InputStream in = new URL(nty_imageUri).openConnection().getInputStream();
            imageBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            InputStream in = new URL(nty_iconUri).openConnection().getInputStream();
            imageicon = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Called only after parsing, because the choice depends on nty_activity_id and
        // nty_app_package_name.
        Intent intent = ActivityRedirection();
        Notification notification;

        // The two branches differ in style and category. This one shows the downloaded picture
        // with category "event"; the other shows only expanded text with category "call".
        if (nty_is_big_image) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, nty_channel_id);

            notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification);
            notificationBuilder.setLargeIcon(imageicon);
            notificationBuilder.setContentTitle(nty_title);
            notificationBuilder.setContentText(nty_message);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            notificationBuilder.setVibrate(new long[]{500, 500, 500, 500});
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.bigText(nty_message);
            notificationBuilder.setStyle(s);

            // A builder holds only one style, so this BigPictureStyle replaces the BigTextStyle
            // set just above.
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(imageBitmap);
            notificationBuilder.setStyle(style);

            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setCategory("event");
            notificationBuilder.setTicker(nty_message);
            notificationBuilder.setWhen(System.currentTimeMillis());
            // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take
            // this intent's extras.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, this.createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // This second setPriority overrides PRIORITY_HIGH, so the built notification carries
            // PRIORITY_MAX; the other branch does the same.
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            notification = notificationBuilder.build();

        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, nty_channel_id);

            notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification);
            notificationBuilder.setLargeIcon(imageicon);
            notificationBuilder.setContentTitle(nty_title);
            notificationBuilder.setContentText(nty_message);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setVibrate(new long[]{500, 500, 500, 500});
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
            s.bigText(nty_message);
            notificationBuilder.setStyle(s);

            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Same builder steps as the branch above, except that it sets no ticker and no picture
            // style.
            notificationBuilder.setCategory("call");
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, this.createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            notification = notificationBuilder.build();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; below it the notification is posted without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id comes from the message, or is the package name when it has none.
            NotificationChannel channel = new NotificationChannel(nty_channel_id, nty_channel_name, NotificationManager.IMPORTANCE_HIGH);
            // The channel is created after the notification was built; the builder only records
            // the id, and the channel has to exist by the time notify runs.
            channel.setDescription(nty_channel_desc);

            channel.enableLights(true);
            // This channel pattern, starting after a 0 ms delay, is separate from the 500 ms
            // pattern set on the builders.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000 });

            channel.enableVibration(true);

            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);

            // When a channel with this id already exists, Android keeps its importance, sound and
            // vibration as they are and updates only details such as the name and description.
            notificationManager.createNotificationChannel(channel);

        }
        // With the fixed id 1, each new message replaces the notification currently shown instead
        // of adding another.
        notificationManager.notify(1, notification);
    }
}
