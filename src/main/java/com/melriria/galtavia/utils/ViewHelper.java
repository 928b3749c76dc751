package com.melriria.galtavia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.melriria.galtavia.R;

public class ViewHelper {

    /**
     * An interstitial is offered on every adInterval-th navigation from the fake call form.
     */
    public static int adInterval = 3;
    private static final String interstitialAdUnitId = "interstitial_fake_call";

    public static void initAds(Context context) {
        MobileAds.initialize(context);
        // Kept in App so later loads can share one request; it is built after the SDK is
        // initialised.
        App.adRequest = new AdRequest.Builder().build();
    }

    public static InterstitialAd createInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        return interstitialAd;
    }

    /**
     * Loads the banner of a screen; a null view means the activity's own content.
     */
    public static void setup(Context context, View view) {
        // Because of the cast, a null view is only allowed when context is an Activity.
        loadAdView(context, view != null ? view : ((Activity) context).getWindow().getDecorView());
    }

    /**
     * Unlike setup, rootView must not be null here.
     */
    public static void setupView(Context context, View rootView) {
        loadAdView(context, rootView);
    }

    /**
     * Shows and loads the banner that the row or screen holds under R.id.adView.
     */
    public static void loadAdView(Context context, View view) {
        // The view must contain R.id.adView; otherwise adView is null and the next line throws.
        AdView adView = view.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        // Each call builds its own request rather than reusing App.adRequest.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
