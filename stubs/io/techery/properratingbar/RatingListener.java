/*
 * Stand-in for ProperRatingBar's RatingListener (io.techery:properratingbar), which the registry
 * does not serve: told when the user picks a rating.
 */
package io.techery.properratingbar;

public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
