/*
 * Draws the picture given to setDrawable, fitted and centred in the view, with a white square
 * outline whose side is the shorter side of the drawn picture. getCropImage renders that same
 * centred square at the picture's own size. onDraw and getCropImage both set the bounds of the one
 * drawable, so getCropImage calls invalidate to have the view redrawn with its own bounds.
 */
package com.sdk.commplatform.dynamic.android.ui.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture scaled to fit, with a centred square crop frame; getCropImage returns the
 * picture's part inside the frame.
 */
public class CropImageView extends View {
    private final Paint framePaint = new Paint();
    private Drawable drawable;
    private int drawableWidth;
    private int drawableHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    /**
     * width and height are the picture's own pixel size and must not be zero, because scale
     * divides by them.
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        drawableWidth = width;
        drawableHeight = height;
        invalidate();
    }

    /** Scale that fits the picture into the view. */
    private float scale() {
        // Example: a 1000x500 picture in a 400x400 view gives min(0.4, 0.8) = 0.4, so it is drawn
        // at 400x200.
        return Math.min((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int w = Math.round(drawableWidth * scale());
        int h = Math.round(drawableHeight * scale());
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
        // The frame's side is the drawn picture's shorter side. In the example above that is a
        // 200-pixel square centred in the view, which covers the same part of the picture that
        // getCropImage cuts out.
        int side = Math.min(w, h);
        canvas.drawRect((getWidth() - side) / 2f, (getHeight() - side) / 2f,
                (getWidth() + side) / 2f, (getHeight() + side) / 2f, framePaint);
    }

    /**
     * The centred square of the picture, at the picture's own resolution.
     */
    public Bitmap getCropImage() {
        int side = Math.min(drawableWidth, drawableHeight);
        Bitmap crop = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        // The bounds are shifted by half the excess so that the square's corner lands at the
        // bitmap origin. For 1000x500, side is 500, and the bounds run from -250 to 750 across and
        // from 0 to 500 down.
        drawable.setBounds(-(drawableWidth - side) / 2, -(drawableHeight - side) / 2,
                -(drawableWidth - side) / 2 + drawableWidth, -(drawableHeight - side) / 2 + drawableHeight);
        drawable.draw(canvas);
        invalidate();
        return crop;
    }
}
