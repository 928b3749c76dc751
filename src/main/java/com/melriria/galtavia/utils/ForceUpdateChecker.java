/*
 * Decides from Firebase Remote Config whether the app may continue, and reports the outcome
 * through Callback.onResult. updateUrl is always passed as empty, and isSuccess says whether to
 * proceed. When online, it fetches and activates the config, stores the force-update flag in
 * preferences, and then checks maintenance, version and the user's earlier skip, in that order.
 * When offline, it falls back on the stored flag. The context must be an Activity, because the
 * completion listener is bound to it through a cast.
 */
package com.melriria.galtavia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melriria.galtavia.R;

public class ForceUpdateChecker {
    private Context context;
    private SharedPreferences prefs;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Used offline when no fetch has yet stored a flag, so a first run without network is treated
     * as force-update required.
     */
    private boolean defaultForceUpdate = true;
    private String skipPrefKey = "pref_key_is_skip";
    private String clearSkipPrefKey = "clear_skip_pref";
    private String forceUpdateRequiredKey = "force_update_required";
    private String forceUpdateCurrentVersionKey = "force_update_current_version";
    private String forceUpdateStorePackageKey = "force_update_store_package";
    private String underMaintenanceKey = "is_under_maintenance";

    public interface Callback {
        void onResult(String updateUrl, boolean isSuccess);
    }

    public ForceUpdateChecker(Context context) {
        this.context = context;
        prefs = AppUtils.getPreferences(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached values are reused only when the last fetch was under 10 seconds ago.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(10L).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The values in R.xml.remote_config_defaults apply to any key that the fetched config
        // lacks.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public void checkForUpdate(ConstraintLayout layout, final Callback callback) {
        if (AppUtils.isNetworkConnected(context)) {
            // The listener is tied to the Activity, so it is dropped if the Activity stops before
            // the fetch ends.
            remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, task -> {
                if (task.isSuccessful()) {
                    double appVersion = 0;
                    try {
                        // versionName is read as a number, so "1.4" gives 1.4. If the package
                        // lookup fails, the version stays 0, which is below any positive store
                        // version.
                        appVersion = Double.parseDouble(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    boolean isForceUpdateRequired = remoteConfig.getBoolean(forceUpdateRequiredKey);
                    double playStoreVersion = remoteConfig.getDouble(forceUpdateCurrentVersionKey);
                    String playStorePackageUrl = remoteConfig.getString(forceUpdateStorePackageKey);
                    boolean isUnderMaintenance = remoteConfig.getBoolean(underMaintenanceKey);
                    boolean isClearPref = remoteConfig.getBoolean(clearSkipPrefKey);
                    // Saved so that the offline branch can use the last fetched value.
                    prefs.edit().putBoolean(forceUpdateRequiredKey, isForceUpdateRequired).apply();
                    // Clearing happens before the skip check below, so a remote clear takes effect
                    // in this same run.
                    if (isClearPref)
                        prefs.edit().putBoolean(skipPrefKey, false).apply();

                    AppUtils.logDebug("app version name", "" + appVersion);
                    AppUtils.logDebug("conf is force update required", "" + isForceUpdateRequired);
                    AppUtils.logDebug("conf play store version", "" + playStoreVersion);
                    AppUtils.logDebug("conf store update package", playStorePackageUrl);
                    AppUtils.logDebug("conf is under maintenance ", "" + isUnderMaintenance);
                    // Maintenance wins over every other case and blocks the app even when it is up
                    // to date.
                    if (isUnderMaintenance) {
                        AppUtils.showSnackbar(context, layout, "Under Maintenance Come Back Soon");
                        callback.onResult("", false);
                    } else if (appVersion >= playStoreVersion || (prefs.getBoolean(skipPrefKey, false))) {
                        callback.onResult("", true);
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("New version available");
                        // The dialog is not cancelable, so it closes only through its buttons.
                        dialog.setCancelable(false);
                        dialog.setMessage("Please, update app to new version to continue reposting.");
                        // Update opens the store and does not call the callback.
                        dialog.setPositiveButton("Update", (dialogInterface, which) -> {
                            AppUtils.openAppInStore(context, playStorePackageUrl, true, AnalyticsEvents.forceUpdatePage);
                        });
                        // Only an optional update offers the skip button. After a skip, later
                        // checks pass until clear_skip_pref is set true remotely.
                        if (!isForceUpdateRequired) {
                            dialog.setNegativeButton("No, thanks", (dialogInterface, which) -> {
                                callback.onResult("", true);
                                prefs.edit().putBoolean(skipPrefKey, true).apply();
                            });
                        }
                        dialog.create().show();
                    }

                } else {
                    callback.onResult("", false);
                    AppUtils.showSnackbar(context, layout, "Something went wrong please try again");
                }
            });
        } else {
            // Offline with the stored flag true, only a toast is shown and the callback is not
            // called.
            if (prefs.getBoolean(forceUpdateRequiredKey, defaultForceUpdate)) {
                AppUtils.showErrorToast(context, "Please check your internet connection");
            } else {
                callback.onResult("", true);
            }
        }
    }
}
