/*
 * Holds process-wide mutable state and names shared across the app: the details of the call being
 * set up, timer values, the SQLite database and column names used by CallListDbHelper, ad and
 * dialog flags, date formats and the cached app list. Every field is static and most are
 * non-final, so any class can change them, and the values last only as long as the process.
 */
package com.melriria.galtavia.utils;

import android.net.Uri;
import android.os.Handler;

import com.melriria.galtavia.model.App.AppDetailModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AppConstants {

    public static String callerName = "";
    public static String callerNumber = "";

    public static int callerImageDrawable = 0;
    public static long callDelaySeconds = 0L;

    /**
     * The caller image picked for the call; an empty URI, not null, when there is none.
     */
    public static Uri callerImageUri = Uri.parse("");
    // --------------- Sqlite database --------------------------------------
    public static String databaseName = "callassestdatabase";
    /**
     * Raising this makes SQLiteOpenHelper call CallListDbHelper.onUpgrade, which here leaves the
     * table as it is.
     */
    public static int databaseVersion = 1;
    public static String isDialogShownKey="is_dialog_shows";

    //Table
    public static String callListTableName = "call_list_table";
    public static String callerIdColumn = "caller_id";
    public static String callerNameColumn = "caller_name";
    public static String callerPhoneColumn = "caller_phoneno";
    public static String callerImageUrlColumn = "caller_image_url";
    public static String callerImageDrawableColumn = "caller_image_drawable";
    public static String callerTimeColumn = "caller_time";
    public static String callerStatusColumn = "caller_status";
    public static long timerStartTime = 0;
    public static long timerElapsedTime = 0;
    public static long timerSavedTime = 0;
    public static long timerTotalTime = 0;
    public static boolean speakerphoneOn = true;
    /**
     * Read by App.loadInterstitialAd to hold off reloading while an ad is displayed.
     */
    public static boolean adShowing = false;
    /**
     * In this pattern hh is SimpleDateFormat's 12-hour field.
     */
    public static String dateTimeFormat = "dd/MM/yyyy hh:mm";
    public static String secretKey = "YOUR_SECRET_KEY";
    private static String dateOnlyPattern = "dd/MM/yyyy";
    /**
     * Formats dates only, as day/month/year with no time, and this one instance is shared by all
     * callers.
     */
    public static SimpleDateFormat dateFormatter = new SimpleDateFormat(dateOnlyPattern);
    static String prefCustomAdDateKey = "pref_custom_ad_date";
    public static ArrayList<AppDetailModel> appDetailList = new ArrayList<>();

    /**
     * Null until some code assigns it.
     */
    public static Handler uiHandler;

}
