package rating.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import rating.dialog.listener.FeedbackListener;
import rating.dialog.listener.RatingListener;

/**
 * Stand-in for the rating dialog library, which is not served here: after a number of launches it
 * asks for a 1-5 star rating. A rating above the upper bound opens the app's store page
 * (market://details?id= + package name), then goes to the RatingListener; the rest go to the
 * FeedbackListener. Once rated, it is not shown again.
 */
public class RatingDialog {
    private static final String KEY_LAUNCHES = "rating_dialog_launches";
    private static final String KEY_RATED = "rating_dialog_rated";

    private final Context context;
    private final SharedPreferences prefs;
    private boolean debug;
    private int upperBound = 4;
    private RatingListener ratingListener;
    private FeedbackListener feedbackListener;

    /**
     * The support address is taken for the caller's sake; asking for feedback is left to the
     * FeedbackListener.
     */
    public RatingDialog(Context context, String supportEmail) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True shows the dialog whatever the launch count.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * Counts this launch and shows the dialog once the count reaches the given number, unless
     * the user has rated already.
     */
    public void showAfter(int launches) {
        if (prefs.getBoolean(KEY_RATED, false))
            return;
        int count = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, count).apply();
        if (debug || count >= launches)
            show();
    }

    private void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        // Wrap content, so the bar keeps to 5 stars.
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(ratingBar);

        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("How would you rate your experience?")
                .setView(layout)
                .setPositiveButton("Submit", (dialog, which) -> submit((int) ratingBar.getRating()))
                .show();
    }

    private void submit(int stars) {
        prefs.edit().putBoolean(KEY_RATED, true).apply();
        if (stars > upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            if (ratingListener != null)
                ratingListener.onRatingSelected(stars);
        } else if (feedbackListener != null) {
            feedbackListener.onFeedbackRequested(stars);
        }
    }
}
