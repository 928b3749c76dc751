package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a banner slot that shows a
 * grey placeholder with the word "Ad" instead of an ad.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    /**
     * Does nothing in this stub, unlike the SDK, which fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
