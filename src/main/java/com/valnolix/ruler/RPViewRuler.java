/*
 * Draws a ruler scale from the shared pixels-per-inch, line width and zero offset, in inches or
 * centimetres depending on the ruler mode in the settings. The constructor sets up the paints
 * once, and onDraw works out the text size and tick positions on each call. Ticks hang down from
 * the top edge, and number labels sit on the bottom edge below the tallest ticks. Modes other than
 * 1 and 2 draw nothing.
 */
package com.valnolix.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.measure.LengthFormatter;
import app.measure.ThemeColors;

import com.valnolix.messflex.applicationLayer.MFApplication;

public final class RPViewRuler extends View
{
    public Paint majorPaint;
    public Paint minorPaint;
    public Paint textPaint;
    
    public RPViewRuler(Context context, final AttributeSet set) {
        super(context, set, 0);
        this.majorPaint = new Paint();
        this.minorPaint = new Paint();
        this.textPaint = new Paint();
        this.majorPaint.setDither(true);
        this.majorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.majorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.majorPaint.setStrokeCap(Paint.Cap.ROUND);
        this.majorPaint.setAntiAlias(true);
        // Stroke widths read the shared line width only here, while the text size reads it again
        // on each draw; minor ticks get half the major width.
        this.majorPaint.setStrokeWidth(LengthFormatter.shared.lineWidth);
        this.majorPaint.setColor(ThemeColors.shared.redColor);
        this.minorPaint.setDither(true);
        this.minorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.minorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.minorPaint.setStrokeCap(Paint.Cap.ROUND);
        this.minorPaint.setAntiAlias(true);
        this.minorPaint.setStrokeWidth(LengthFormatter.shared.lineWidth / 2.0f);
        this.minorPaint.setColor(ThemeColors.shared.redColor);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Centred alignment puts the middle of each label on its tick's x.
        this.textPaint.setColor(ThemeColors.shared.greenColor);
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        final LengthFormatter rulerState = LengthFormatter.shared;
        final float width = rulerState.pixelsPerInch.getWidth();
        final float textSize = rulerState.lineWidth * 22.0f;
        this.textPaint.setTextSize(textSize);
        // Leaves one text height at the bottom for the labels, so full-height ticks stop above the
        // label row.
        final float tickAreaHeight = this.getHeight() - textSize;
        switch (MFApplication.getInstance2().getSettings().rulerMode()) {
            default: {
                break;
            }
            case 2: {
                // Inch scale: sixteenth ticks, labelled on every full inch
                for (int i = 0; i <= 256; i++) {
                    final float x = i * width / 16 + rulerState.zeroOffset();
                    float tickLength;
                    boolean labelled = false;
                    Paint paint = this.minorPaint;
                    if (i % 16 == 0) {
                        tickLength = tickAreaHeight * 1.0f;
                        paint = this.majorPaint;
                        labelled = true;
                    }
                    else if (i % 8 == 0) {
                        tickLength = tickAreaHeight * 0.8f;
                    }
                    else if (i % 4 == 0) {
                        tickLength = tickAreaHeight * 0.6f;
                    }
                    else if (i % 2 == 0) {
                        tickLength = tickAreaHeight * 0.4f;
                    }
                    else {
                        tickLength = tickAreaHeight * 0.2f;
                    }
                    canvas.drawLine(x, 0.0f, x, tickLength, paint);
                    if (labelled) {
                        // The division i/16 is exact because labels are drawn only on multiples of
                        // 16.
                        canvas.drawText(String.valueOf(i / 16), x, (float)this.getHeight(), this.textPaint);
                    }
                }
                break;
            }
            case 1: {
                // Centimetre scale: millimetre ticks, labelled on every full centimetre
                for (int i = 0; i <= 1000; i++) {
                    final float x = width / 2.54f * i / 10.0f + rulerState.zeroOffset();
                    float tickLength = 0.5f * tickAreaHeight;
                    boolean labelled = false;
                    Paint paint;
                    if (i % 10 == 0) {
                        tickLength = tickAreaHeight;
                        paint = this.majorPaint;
                        labelled = true;
                    }
                    else {
                        if (i % 5 == 0) {
                            tickLength = 0.75f * tickAreaHeight;
                        }
                        paint = this.minorPaint;
                    }
                    canvas.drawLine(x, 0.0f, x, tickLength, paint);
                    if (labelled) {
                        canvas.drawText(String.valueOf(i / 10), x, (float)this.getHeight(), this.textPaint);
                    }
                }
                break;
            }
        }
    }
}
