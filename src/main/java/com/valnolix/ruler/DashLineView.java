/*
 * Draws one horizontal dashed line, centred vertically, between two x positions that the owner
 * sets through the accessors. Color and stroke width come from the shared theme and length
 * formatter at every draw, so the line follows theme or width changes at the next redraw.
 */
package com.valnolix.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.measure.LengthFormatter;
import app.measure.ThemeColors;

/**
 * The dashed line between the two markers, drawn across the view's middle from startDrawX to
 * stopDrawX.
 */
public final class DashLineView extends View {
    /**
     * Pixel x positions in this view's coordinates; nothing orders them, and the setters do not
     * redraw, so the caller invalidates after changing them.
     */
    private float startDrawX;
    private float stopDrawX;
    private final Paint paint = new Paint();

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 10 px drawn, 5 px gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
    }

    public float getStartDrawX() {
        return startDrawX;
    }

    public void setStartDrawX(float startDrawX) {
        this.startDrawX = startDrawX;
    }

    public float getStopDrawX() {
        return stopDrawX;
    }

    public void setStopDrawX(float stopDrawX) {
        this.stopDrawX = stopDrawX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ThemeColors.shared.accentColor);
        paint.setStrokeWidth(LengthFormatter.shared.lineWidth);
        float y = getHeight() / 2f;
        canvas.drawLine(startDrawX, y, stopDrawX, y, paint);
    }
}
