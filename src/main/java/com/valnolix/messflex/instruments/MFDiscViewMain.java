/*
 * Paints the main protractor disc over whatever DiscViewBase draws first: a filled ring between
 * the base's outer and inner circles, a one-dp outline on each circle, a tick at every degree on
 * both ring edges, and degree labels every 5°. One shared path from the base is reset before each
 * shape, and center, radius, inset and disc width all come from the base. Labels are drawn at the
 * top of the ring while the canvas turns 1° about the center after each degree, a full turn in
 * total.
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

public final class MFDiscViewMain extends DiscViewBase {

    public MFDiscViewMain(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The fill colors are handed to the base on every draw, before its paint is fetched for
        // the ring fill.
        setColors(getResources().getColor(R.color.discMainInner, null),
                getResources().getColor(R.color.discMain, null));

        Paint paint = getPaint();

        getMyPath().reset();
        Path path = getMyPath();
        RectF circle = getOutterCircle();
        // The outer arc goes clockwise just short of a full turn and the inner arc goes back the
        // other way, so after closing, the loops wind in opposite directions and under a non-zero
        // winding fill the hole stays empty.
        path.arcTo(circle, 0.0F, 359.9999F, false);
        path = getMyPath();
        circle = getInnerCircle();
        path.arcTo(circle, 359.9999F, -359.9999F, false);
        getMyPath().close();
        canvas.drawPath(getMyPath(), paint);
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.discMainStroke, null));
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);

        p.setStrokeWidth(getDensity() * 1.0F);


        getMyPath().reset();
        path = getMyPath();
        circle = getOutterCircle();
        float centerX = circle.centerX();
        circle = getOutterCircle();
        float centerY = circle.centerY();
        circle = getOutterCircle();
        float width = circle.width();
        float divisor = 2;

        // The radius is half the rectangle's width, so the stroke follows the edge of the filled
        // ring.
        path.addCircle(centerX, centerY, width / (float)divisor - 0.0F, Path.Direction.CW);
        canvas.drawPath(getMyPath(), p);
        getMyPath().reset();
        path = getMyPath();
        circle = getInnerCircle();
        centerX = circle.centerX();
        circle = getInnerCircle();
        centerY = circle.centerY();
        circle = getInnerCircle();
        width = circle.width();
        float innerDivisor = 2;

        path.addCircle(centerX, centerY, width / (float)innerDivisor - 0.0F, Path.Direction.CW);
        canvas.drawPath(getMyPath(), p);
        p = new Paint();
        Integer color = getResources().getColor(R.color.discMainDashes, null);
        p.setColor(color);
        p.setAlpha(100);
        // r1 is the ring's outer edge and r2 its inner edge; outer ticks grow inward from r1 and
        // inner ticks outward from r2.
        float r1 = getRadius() - getDiscInset();
        float r2 = r1 - getDiscWidth();
        int i = 0;
        int loop = 360;
        if (loop > i) {
            do {
                int s = i;
                ++i;
                float deg = (float)s / 180 * (float)Math.PI ;
                float sinDeg = (float)Math.sin((double)deg);
                float cosDeg = (float)Math.cos((double)deg);
                float len1;
                float len2;
                // With a disc width of 100, ordinary degrees get ticks 10 long, multiples of 5 get
                // 20, and multiples of 45 get 25 with a double-width stroke.
                len2 = len1 = getDiscWidth() / 10.0F;
                p.setStrokeWidth(getDensity());
                int dx = s % 45;
                if (dx == 0) {
                    len1 = getDiscWidth() / 4.0F;
                    len2 = getDiscWidth() / 4.0F;
                    p.setStrokeWidth(getDensity() * 2.0F);
                } else {
                    dx = s % 5;
                    if (dx == 0) {
                        len1 = getDiscWidth() / 5.0F;
                        len2 = getDiscWidth() / 5.0F;
                    }
                }

                // x uses the sine and y the cosine, so degree 0 sits straight below the center and
                // degree 90 to its right.
                PointF outerStart = new PointF(r1 * sinDeg + getCenter().x, r1 * cosDeg + getCenter().y);
                PointF outerEnd = new PointF((r1 - len1) * sinDeg + getCenter().x, (r1 - len1) * cosDeg + getCenter().y);
                PointF innerStart = new PointF(r2 * sinDeg + getCenter().x, r2 * cosDeg + getCenter().y);
                PointF innerEnd = new PointF((r2 + len2) * sinDeg + getCenter().x, (r2 + len2) * cosDeg + getCenter().y);
                canvas.drawLine(outerStart.x, outerStart.y, outerEnd.x, outerEnd.y, p);
                canvas.drawLine(innerStart.x, innerStart.y, innerEnd.x, innerEnd.y, p);
            } while (loop > i);
        }

        // Labels are anchored midway across the ring.
        float centerRadius = getRadius() - getDiscInset() - getDiscWidth() / (float)2;
        loop = 3;

        // Starting at 2 means only one pass runs, the filled-text branch in discMainText.
        for (i = 2; i < loop; ++i) {
            Paint fontPainter = new Paint();
            fontPainter.setTextAlign(Paint.Align.CENTER);
            switch (i) {
                case 0:
                    break;
                case 1:
                    fontPainter.setStyle(Paint.Style.STROKE);
                    fontPainter.setStrokeWidth(getDensity() * 3.0F);
                    color = 0xFF000000;
                    fontPainter.setColor(color);
                    break;
                case 2:
                    fontPainter.setStyle(Paint.Style.FILL);
                    color = getResources().getColor(R.color.discMainText, null);
                    fontPainter.setColor(color);
                    break;
            }

            int j = 0;
            int lim = 360;
            if (lim > j) {
                do {
                    ++j;
                    // The anchor is always the top of the label circle; the turn at the end of
                    // each step moves it, so degree d is drawn d° clockwise from the top.
                    PointF centerPoint = new PointF(getCenter().x, getCenter().y - centerRadius);
                    int degree = j - 1;
                    if (degree % 5 == 0) {
                        fontPainter.setFakeBoldText(false);
                        fontPainter.setTextSize(getDensity() * 8.0F);

                        // these labels keep the small font
                        if (degree != 40 && degree != 50 && degree != 130 && degree != 140
                                && degree != 220 && degree != 230 && degree != 310 && degree != 320) {
                            // Examples: 30 and 45 get 20 dp, 45 also bold, while 35 and listed
                            // degrees beside a multiple of 45, such as 40, stay at 8 dp.
                            if (degree % 45 == 0) {
                                fontPainter.setFakeBoldText(true);
                                fontPainter.setTextSize(getDensity() * 20.0F);
                            } else if (degree % 10 == 0) {
                                fontPainter.setFakeBoldText(false);
                                fontPainter.setTextSize(getDensity() * 20.0F);
                            }
                        }

                        String dbgStr = "" + degree;
                        Rect bounds = new Rect();
                        fontPainter.getTextBounds(dbgStr, 0, dbgStr.length(), bounds);
                        float textHeight = (float)bounds.height();
                        // Adding half the text height to the baseline centers the digits
                        // vertically on the anchor.
                        canvas.drawText(dbgStr, centerPoint.x, textHeight / (float)2 + centerPoint.y, fontPainter);
                    }

                    float pointX = getCenter().x;
                    float pointY = getCenter().y;
                    canvas.rotate(1.0F, pointX, pointY);
                } while (lim > j);
            }
        }

    }
}
