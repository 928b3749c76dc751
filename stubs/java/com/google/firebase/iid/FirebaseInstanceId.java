package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID, which is not served here: the token is a random id made on
 * the device and kept in the app's own preferences, so it stays the same for one install.
 */
public class FirebaseInstanceId {
    private static final String PREFS = "stand_in_instance_id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String value = token();
        return Tasks.forResult(() -> value);
    }

    private synchronized String token() {
        if (token != null)
            return token;
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            token = UUID.randomUUID().toString();
            return token;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
