/*
 * Draws a dashed yellow grid centred on the view, with its line spacing taken from the shared
 * pixels-per-inch and the ruler mode in the settings. Each draw rebuilds the whole path, so a
 * change to either value shows on the next redraw.
 */
package com.valnolix.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.View;

import app.measure.LengthFormatter;
import app.measure.ThemeColors;

import com.valnolix.messflex.applicationLayer.MFApplication;

public class MFRulerGridView extends View
{
    public MFRulerGridView(final Context context, final AttributeSet set) {
        super(context, set, 0);
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final SizeF sizeF = new SizeF((float)canvas.getWidth(), (float)canvas.getHeight());
        final float max = Math.max(sizeF.getWidth(), sizeF.getHeight());
        final LengthFormatter rulerState = LengthFormatter.shared;
        // Pixels per inch, which becomes pixels per centimetre in centimetre mode: 254 px per inch
        // gives 100 px per cm and so a 50 px step between lines.
        float spacing = rulerState.pixelsPerInch.getWidth();
        final int unit = MFApplication.getInstance2().getSettings().rulerMode();
        // Anything but inches is drawn in centimetres
        if (unit == 1 || unit != 2) {
            spacing /= 2.54f;
        }
        final Path path = new Path();
        float offset = 0.0f;
        // Grid lines spread out from the centre in half-unit steps
        while (offset <= max / 2) {
            path.moveTo(0.0f, sizeF.getHeight() / 2 + offset);
            path.lineTo(sizeF.getWidth(), sizeF.getHeight() / 2 + offset);
            path.moveTo(0.0f, sizeF.getHeight() / 2 - offset);
            path.lineTo(sizeF.getWidth(), sizeF.getHeight() / 2 - offset);
            path.moveTo(sizeF.getWidth() / 2 + offset, 0.0f);
            path.lineTo(sizeF.getWidth() / 2 + offset, sizeF.getHeight());
            path.moveTo(sizeF.getWidth() / 2 - offset, 0.0f);
            path.lineTo(sizeF.getWidth() / 2 - offset, sizeF.getHeight());
            offset += spacing / 2;
        }
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[] { 10.0f, 5.0f }, 0.0f));
        paint.setColor(ThemeColors.shared.yellowColor);
        canvas.drawPath(path, paint);
    }
}
