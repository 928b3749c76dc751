package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served here. It works locally: defaults come
 * from the app's defaults xml resource, and fetchAndActivate activates the values "the server"
 * sent over them. Those values can only be set by a test, through setFetchedValuesForTest; without
 * that, a fetch brings nothing and the defaults stay in force.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static Map<String, String> fetchedValues = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * Sets the values the next fetchAndActivate brings (null or empty: nothing). Values activated
     * before are dropped, so each test starts from the defaults.
     */
    public static void setFetchedValuesForTest(Map<String, String> values) {
        fetchedValues = values == null ? new HashMap<>() : new HashMap<>(values);
        getInstance().active.clear();
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Fetches are local, so there is no interval to keep.
        return Tasks.forResult(null);
    }

    /**
     * Reads a defaults xml: defaultsMap of entry elements, each with a key and a value.
     */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName()))
                        key = parser.nextText();
                    else if ("value".equals(parser.getName()))
                        value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null)
                        read.put(key, value == null ? "" : value);
                    key = null;
                    value = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        defaults.clear();
        defaults.putAll(read);
        return Tasks.forResult(null);
    }

    /**
     * The result is true when fetched values were activated, false when there were none.
     */
    public Task<Boolean> fetchAndActivate() {
        // Every call gives true while fetched values are set, while Firebase gives false once
        // those values are already active.
        if (fetchedValues.isEmpty())
            return Tasks.forResult(false);
        active.putAll(fetchedValues);
        return Tasks.forResult(true);
    }

    private String value(String key) {
        if (active.containsKey(key))
            return active.get(key);
        return defaults.get(key);
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        // Only "true" in any case and "1" count as true here, while Firebase also takes "t",
        // "yes", "y" and "on".
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    public double getDouble(String key) {
        String v = value(key);
        if (v == null)
            return 0;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }
}
