/*
 * Feeds data messages to the Firebase messaging service and inspects the notification it posts
 * under id 1. The tests check its title and channel. They find where a tap leads through the
 * intent saved in its content PendingIntent. The activity id and target fields choose the tap
 * destination. A message without a channel id is posted on a channel named after the package.
 */
package com.melriria.galtavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melriria.galtavia.activity.SplishScreenActivity;
import com.melriria.galtavia.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationStartTest {
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /**
     * Builds a message titled "Hello " plus the id, adding the activity id and target only when
     * given. It posts the message and returns notification 1, and each call replaces the one
     * before under that id.
     */
    private Notification receive(String activityId, String target) {
        Map<String, String> data = new HashMap<>();
        data.put("nty_title", "Hello " + activityId);
        data.put("nty_message", "msg");
        data.put("nty_image_url", "http://127.0.0.1:1/x.png");
        data.put("nty_icon_url", "http://127.0.0.1:1/x.png");
        data.put("nty_channel_id", "news");
        data.put("nty_channel_name", "News");
        if (activityId != null) data.put("nty_activity_id", activityId);
        if (target != null) data.put("nty_app_package_name", target);
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        return shadowOf(service.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void tapOpensAppStoreOrLink() {
        Notification n = receive("0", null);
        assertEquals("Hello 0", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("news", n.getChannelId());
        // Activity id "0" opens the splash screen.
        assertEquals(SplishScreenActivity.class.getName(), tap(n).getComponent().getClassName());

        // Activity id "1" opens the store page for the target package. Id "4" opens the target as
        // a link, and id "7" goes to the splash screen.
        Intent store = tap(receive("1", "com.example.torchlight"));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.torchlight", store.getDataString());

        Intent link = tap(receive("4", "https://example.com/page"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/page", link.getDataString());

        assertEquals(SplishScreenActivity.class.getName(), tap(receive("7", "com.example.x")).getComponent().getClassName());
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("news"));
    }

    @Test
    public void messageWithoutActivityIdOrChannelIsPostedOnTheAppChannel() {
        Map<String, String> data = new HashMap<>();
        data.put("nty_icon_url", "http://127.0.0.1:1/x.png");
        // The map is reused: the first pass has no activity id and the second adds "0". Both must
        // land on a channel named after the package and labelled with the app name.
        for (String activityId : new String[]{null, "0"}) {
            if (activityId != null) data.put("nty_activity_id", activityId);
            service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
            NotificationManager nm = service.getSystemService(NotificationManager.class);
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals(service.getPackageName(), n.getChannelId());
            assertEquals(service.getString(R.string.app_name), nm.getNotificationChannel(n.getChannelId()).getName());
        }
    }
}
