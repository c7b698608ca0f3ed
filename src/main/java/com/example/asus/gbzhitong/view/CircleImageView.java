/*
 * Clips the image to a circle centred in the view, with a radius of half the shorter side. A
 * 200x100 view draws inside a circle of radius 50 centred at (100, 50).
 */
package com.example.asus.gbzhitong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its picture clipped to the largest centred circle.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mCircle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw, so it is cleared first; otherwise each frame would add
        // a new circle to the old ones, and a size change would leave the stale circle behind.
        mCircle.reset();
        mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore wrap the clip so that it limits only the image drawn by super.onDraw,
        // not what the canvas draws after it.
        canvas.save();
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
