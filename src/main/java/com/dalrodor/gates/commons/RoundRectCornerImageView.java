/*
 * ImageView that clips its drawing to a rounded rectangle covering the full view bounds. The clip
 * path is rebuilt on every draw, so it follows any change in size.
 */
package com.dalrodor.gates.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {
    private Path path;
    private RectF rect;
    // Radius used for all four corners.
    private float radius = 18.0f;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is rebuilt from the current width and height on each draw. The radius is in
        // canvas pixels, not density-independent units.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Set all corners to be rounded
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // Clipping must come before super.onDraw so that the image content is cut to the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
