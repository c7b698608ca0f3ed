/*
 * Builds five star ImageViews in a horizontal row, each showing the "off" drawable. Tapping the
 * star at index i switches stars 0 through i to "on" and the rest to "off", then passes i + 1 as
 * the mark and i as the index to the listener, if one is set. Tapping index 3 lights four stars
 * and reports (4.0, 3).
 */
package com.example.asus.gbzhitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars: tapping star i lights stars 0..i and reports the mark (i + 1) and i.
 */
public class RatingBar extends LinearLayout {

    private OnStarChangeListener mOnStarChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            // The loop variable changes on each pass, so it is copied into a final local for the
            // click lambda to capture.
            final int stars = i;
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            star.setOnClickListener(v -> select(stars));
            addView(star);
        }
    }

    private void select(int stars) {
        // The loop goes over getChildCount rather than 5, and casts every child to ImageView, so
        // any child added to this layout must be an ImageView.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i <= stars ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        // Without a listener the stars still change; only the report is skipped.
        if (mOnStarChangeListener != null) {
            mOnStarChangeListener.OnStarChanged(stars + 1, stars);
        }
    }

    public void setmOnStarChangeListener(OnStarChangeListener listener) {
        mOnStarChangeListener = listener;
    }

    public interface OnStarChangeListener {
        void OnStarChanged(float mark, int stars);
    }
}
