/*
 * Sends one Firebase Analytics event per call, tagging it with a fixed item id, name and content
 * type, and with the caller's page name as the value. The page constants below are the page names
 * used for that.
 */
package com.melriria.galtavia.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsEvents {

    public static String itemId = "1";
    public static String itemName = "Redirection";
    public static String contentType = "CustomRedirection";
    public static String otherAppsPage = "OtherAppsPage";
    public static String customDialogPage = "CustomDialog";
    public static String notificationPage = "Notification";
    public static String forceUpdatePage = "ForceAppUpdate";
    public static String cancelCustomDialogPage = "Cancel_CustomDialog";
    public static String urlRedirectionPage = "URL_Redirection";

    /**
     * Relies on App.onCreate having set App.firebaseAnalytics, since that static is null before
     * then. The fields are non-final, so changing one alters every later event.
     */
    public static void logAnalyticsEvent(String eventName, String pageName) {
        AppUtils.logDebug("Fabric", contentType + "");
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        params.putString(FirebaseAnalytics.Param.VALUE, pageName);
        App.firebaseAnalytics.logEvent(eventName, params);
    }
}
