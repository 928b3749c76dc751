/*
 * Application subclass that, at process start, turns on vector drawables, prepares ads and
 * Firebase, and creates one shared interstitial ad. Other classes read the static interstitialAd
 * and firebaseAnalytics, so both hold values only after onCreate has run. Reloading goes through
 * loadInterstitialAd, which the ad listener calls after a click or a failed load.
 */
package com.melriria.galtavia.utils;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.multidex.MultiDex;

public class App extends Application {
    Context appContext = this;
    public static InterstitialAd interstitialAd;
    static AdRequest adRequest;
    public static int clickCount = 0;

    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Loads a new ad only when online, only after onCreate has created the ad, and only while
     * AppConstants.adShowing is false; otherwise it does nothing.
     */
    public static void loadInterstitialAd(Context context) {
        if (AppUtils.isNetworkConnected(context) && interstitialAd != null && !AppConstants.adShowing)
            interstitialAd.loadAd(adRequest);
    }

    private void subscribeToGeneralTopic() {
        // Success is only logged, and a failed subscription is not reported.
        FirebaseMessaging.getInstance().subscribeToTopic("fake_call_general_20").addOnSuccessListener(aVoid -> {
            AppUtils.logDebug("Firebase topic ", "Success");
        });
    }

    private void fetchFirebaseToken() {
        try {
            // The token is only written to the debug log and is not stored.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> AppUtils.logDebug("Firebase Token", instanceIdResult.getToken()));
        } catch (Exception e) {
            AppUtils.logError("Error", e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MultiDex.install(appContext);
        ViewHelper.initAds(appContext);
        // Must be set before any AnalyticsEvents.logAnalyticsEvent call, because that method uses
        // this static.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this); // Firebase Analytic
        fetchFirebaseToken();
        subscribeToGeneralTopic();

        interstitialAd = ViewHelper.createInterstitialAd(appContext);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Reloads after a click so that a fresh ad is ready for the next showing.
                loadInterstitialAd(appContext);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Retries at once on failure, so each failed load starts another attempt for as
                // long as the network check passes.
                loadInterstitialAd(appContext);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
}
