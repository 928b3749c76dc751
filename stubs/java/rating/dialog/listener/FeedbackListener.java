package rating.dialog.listener;

/**
 * Stand-in for the rating dialog library, which is not served here: told of a rating at or below
 * the dialog's upper bound, so the app can ask for feedback.
 */
public interface FeedbackListener {

    void onFeedbackRequested(int stars);
}
