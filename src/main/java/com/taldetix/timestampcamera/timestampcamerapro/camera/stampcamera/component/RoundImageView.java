/*
 * Draws the image clipped to the largest circle centred in the view, rebuilding the reused path on
 * every draw so a size change takes effect.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that draws its image inside the largest circle that fits the view.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // For a 200 by 100 view the circle is centred at (100, 50) with radius 50, so the corners
        // and the side strips are cut away.
        clipPath.addCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.min(getWidth(), getHeight()) / 2.0f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
