/*
 * Stand-in for ProperRatingBar (io.techery:properratingbar), which the registry does not serve.
 * A row of five stars showing getRating() of them lit. With a RatingListener set, tapping a star
 * sets the rating to it and tells the listener; clicks still reach an OnClickListener. Written from
 * the app's calls.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    private static final int STARS = 5;

    private int rating;
    private RatingListener listener;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as prb_totalTicks and prb_defaultRating are ignored, so there are always
     * five stars, starting unlit. The real view reads these attributes.
     */
    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(24);
            addView(star);
        }
        setRating(0);
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? Color.rgb(255, 179, 0) : Color.LTGRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int picked = STARS;
            for (int i = STARS - 1; i >= 0; i--) {
                if (event.getX() < getChildAt(i).getRight()) picked = i + 1;
            }
            setRating(picked);
            listener.onRatePicked(this);
        }
        return super.onTouchEvent(event) || listener != null;
    }
}
