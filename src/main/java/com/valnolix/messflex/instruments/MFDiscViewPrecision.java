/*
 * Paints the precision disc: a ring between the base's outer and inner circles with a 2° gap at
 * the top, an outline around that ring including the gap's edges, a tick at every degree except 0
 * on the outer edge, and a label every 10° near the inner edge. Labels are written in tens of
 * degrees, negative on the left half, and fade with distance from the top. Labels are drawn at the
 * top position while the canvas turns 1° about the center after each degree.
 */
package com.valnolix.messflex.instruments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.valnolix.winkelmesser.R;

import views.DiscViewBase;

public final class MFDiscViewPrecision extends DiscViewBase {
    public MFDiscViewPrecision(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setColors(getResources().getColor(R.color.discPrecision, null),
                getResources().getColor(R.color.discPrecisionInner, null));

        Paint paint = getPaint();

        getMyPath().reset();
        Path path = getMyPath();
        RectF circle = getOutterCircle();

        // In Android arc angles -90° is the top; starting at -89° and sweeping 358° ends at 269°,
        // leaving a 2° gap centered on the top.
        path.arcTo(circle, (2.0F / (float) 2) - 90.0F, 358.0F, false);
        path = getMyPath();
        circle = getInnerCircle();

        // The inner arc runs back from 269° to -89°, so closing joins the ends across the gap and
        // encloses the ring.
        path.arcTo(circle, (2.0F / (float) 2) - 90.0F + 358.0F, -358.0F, false);
        getMyPath().close();
        canvas.drawPath(getMyPath(), paint);

        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.discPrecisionStroke, null));
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);

        p.setStrokeWidth(getDensity());

        p.setStyle(Paint.Style.STROKE);
        // The stroke redraws the same closed path, so the outline also crosses the ring on both
        // sides of the gap.
        canvas.drawPath(getMyPath(), p);


        p = new Paint();
        p.setColor(getResources().getColor(R.color.discPrecisionDashes, null));
        float r1 = getRadius() - getDiscInset();
        // Counting starts at 1, so no tick is drawn at 0°, where the gap is.
        int i = 1;
        int loop = 360;
        if (loop > i) {
            do {
                int s = i;
                ++i;

                float deg = (float)s / 180 * (float)Math.PI ;
                float sinDeg = (float)Math.sin((double)deg);
                float cosDeg = (float)Math.cos((double)deg);

                float len1;
                // With a disc width of 70, ticks are 10 long and every fifth degree 14.
                len1 = getDiscWidth() / 7.0F;

                p.setStrokeWidth(getDensity());
                int dx = s % 5;
                if (dx == 0) {
                    len1 = getDiscWidth() / 5.0F;
                }

                // With y pointing down, tick s lies s° clockwise from the top, as its label does.
                PointF lineStart = new PointF(r1 * sinDeg + getCenter().x, getCenter().y - r1 * cosDeg);
                PointF lineEnd = new PointF((r1 - len1) * sinDeg + getCenter().x, getCenter().y - (r1 - len1) * cosDeg);
                canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, p);

            } while (loop > i);

        }
        Paint fontPainter = new Paint();

        Integer colorNoBorder  = getResources().getColor(R.color.discPrecisionText, null);
        fontPainter.setColor(colorNoBorder);
        fontPainter.setTextAlign(Paint.Align.CENTER);
        fontPainter.setStrokeWidth(4f);

        // Labels are anchored at the ring's inner edge, r1 minus the disc width.
        float centerRadius = getRadius() - getDiscInset() - getDiscWidth();

        int j = 0;
        int lim = 360;
        if (lim > j) {
            do {
                ++j;
                PointF centerPoint = new PointF(getCenter().x, getCenter().y - centerRadius);
                int degree = j - 1;
                int remainder = degree % 10;
                if (remainder == 0 && degree != 0) {
                    // set text
                    fontPainter.setFakeBoldText(false);
                    fontPainter.setTextSize(getDensity() * 10.0F);

                    // This repeats the outer check, so every label ends up at 20 dp.
                    if (remainder == 0) {
                        fontPainter.setFakeBoldText(false);
                        fontPainter.setTextSize(getDensity() * 20.0F);
                    }

                    // angles past 180 are labelled as negative values
                    int tens = ((degree > 180) ? degree - 360 : degree) / 10;
                    // Examples: 30° becomes " 3°" with a leading space, and 200° becomes -160°,
                    // shown as "-16°".
                    String dbgStr  = (degree > 180) ? tens + "°"  : " " + tens + "°";

                    Rect bounds = new Rect();
                    fontPainter.getTextBounds(dbgStr, 0, dbgStr.length(), bounds);
                    float halfHeight = (float)bounds.height() / (float)2;

                    // Labels fade by 20 per ten degrees away from the top: ±10° gives 235,
                    // ±120° gives 15, and from ±130° on they are transparent.
                    int alpha = Math.max(0, 255 - Math.abs(tens * 20));
                    fontPainter.setAlpha(alpha);

                    // Raising the baseline by half the text height puts the label just outward of
                    // the anchor, inside the ring at the top.
                    canvas.drawText(dbgStr, centerPoint.x, centerPoint.y - halfHeight, fontPainter);

                }

                float pointX = getCenter().x;
                float pointY = getCenter().y;
                canvas.rotate(1.0F, pointX, pointY);
            } while (lim > j);
        }


    }
}
