/*
 * Stand-in for com.daasuu.bl.BubbleLayout (daasuu BubbleLayout), which no registry serves.
 * Only what the camera's popups use: a FrameLayout inflated as the popup root that draws a
 * rounded bubble with an arrow on its top edge, and setArrowPosition.
 */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowSize;
    private final float cornerRadius;
    private float arrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        cornerRadius = 8 * density;
        arrowPosition = 12 * density;
        paint.setColor(0xF0FFFFFF);
        setWillNotDraw(false);
        // room for the arrow above the content
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowSize, getPaddingRight(), getPaddingBottom());
    }

    /** Horizontal position of the arrow's left side, in pixels from the bubble's left edge. */
    public void setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float left = Math.max(0, Math.min(arrowPosition, width - 2 * arrowSize));
        path.reset();
        path.addRoundRect(new RectF(0, arrowSize, width, getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        path.moveTo(left, arrowSize);
        path.lineTo(left + arrowSize, 0);
        path.lineTo(left + 2 * arrowSize, arrowSize);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
