package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad is fetched or drawn. A
 * load always succeeds at once; show() reports the ad opened, then closed on the main looper.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    // There is no ad service, so the unit is not used.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Succeeds at once here; the SDK loads asynchronously and can fail.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (adListener != null)
            adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (adListener != null)
            adListener.onAdOpened();
        // Closed later, to whichever listener is set by then (callers set one right after show).
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null)
                adListener.onAdClosed();
        });
    }
}
