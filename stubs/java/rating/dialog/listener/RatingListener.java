package rating.dialog.listener;

/**
 * Stand-in for the rating dialog library, which is not served here: told of a rating above the
 * dialog's upper bound.
 */
public interface RatingListener {

    void onRatingSelected(int stars);
}
