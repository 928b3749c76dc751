/*
 * Gives a Snackbar the app's fixed background and text colors and returns the same instance for
 * chaining.
 */
package com.melriria.galtavia.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.melriria.galtavia.R;

public class SnackbarStyler {

    private static final int defaultColor = Color.parseColor("#f41515");
    private static final int snackbarColor = Color.parseColor("#53e3f8");

    /**
     * A null snackbar is returned unchanged. Otherwise the background is set to snackbarColor and
     * the text color of the snackbar_text view is set to a fixed value.
     */
    private static Snackbar applySnackbarStyle(Snackbar snackbar, int backgroundColor) {
        View s = getSnackbarView(snackbar);
        if (s != null) {
            s.setBackgroundColor(snackbarColor);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#05060a"));
        }
        return snackbar;
    }

    private static View getSnackbarView(Snackbar snackbar) {
        return snackbar != null ? snackbar.getView() : null;
    }

    /**
     * Returns the snackbar that was passed in, so callers can call show() on the result.
     */
    public static Snackbar styleSnackbar(Snackbar snackbar) {
        applySnackbarStyle(snackbar, snackbarColor);
        return snackbar;
    }
}
