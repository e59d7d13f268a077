/*
 * Draws a fan of tick lines near the edge of a circle centred in the view, one per degree across
 * centerAngle ± maximumDeviation. onSizeChanged derives center and radius from the view size.
 * onDraw reads those together with the public discInset, discWidth, centerAngle and
 * maximumDeviation on each draw, so changes to them appear after the next redraw.
 */
package com.valnolix.messflex.instruments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.valnolix.winkelmesser.R;

import views.DiscViewBase;

public final class MFTiltView extends DiscViewBase {
    public Paint paint;
    public float tiltOffset;
    public PointF center;
    public float radius = 10f;
    public float discInset = 10f;
    public float discWidth = 150f;
    public float centerAngle = 325f;
    public float maximumDeviation = 15f;

    public final PointF getCenter() {
        return this.center;
    }

    public final void setCenter(PointF center) {
        this.center = center;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final float getCenterAngle() {
        return this.centerAngle;
    }

    public final void setCenterAngle(float centerAngle) {
        this.centerAngle = centerAngle;
    }

    public final float getDiscInset() {
        return this.discInset;
    }

    public final void setDiscInset(float discInset) {
        this.discInset = discInset;
    }

    public final float getDiscWidth() {
        return this.discWidth;
    }

    public final void setDiscWidth(float discWidth) {
        this.discWidth = discWidth;
    }

    public final float getMaximumDeviation() {
        return this.maximumDeviation;
    }

    public final void setMaximumDeviation(float maximumDeviation) {
        this.maximumDeviation = maximumDeviation;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public MFTiltView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(5.0f * this.getDensity());
        this.paint = new Paint();
        this.center = new PointF(0.0f, 0.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            Paint p = new Paint();
            p.setColor(this.getResources().getColor(R.color.tiltDashes, null));
            p.setStrokeWidth(this.getDensity());
            // Ticks start 5 dp outside radius - discInset: radius 540, inset 15 and density 3 give
            // 540.
            float innerRadius = this.radius - this.discInset + 5.0f * this.getDensity();

            // one tick per degree around the center angle, longer and more opaque towards the ends
            for (float i = this.centerAngle - this.maximumDeviation; i <= this.centerAngle + this.maximumDeviation; ++i) {
                // The angle is shifted by 180 and negated before conversion, so i = 180 points
                // straight down from the centre (sin 0, cos 1) and i = 0 straight up.
                double rotation = -(((float) i - 180.0F) / 180.0F * (float) Math.PI);
                float vx = (float) Math.sin(rotation);
                float vy = (float) Math.cos(rotation);
                // Squared closeness to the centre angle: with maximumDeviation 15, the centre tick
                // gets 1, a tick 5° away gets (10/15)² ≈ 0.44, and the two end ticks get 0.
                float intensity = (float) Math.pow((double) (Math.abs(Math.abs(this.centerAngle - (float) i) - this.maximumDeviation) / this.maximumDeviation), (double) 2.0F);
                // Length is a sixth of discWidth scaled by intensity, e.g. 150 / 6 = 25 px at the
                // centre.
                float tickWidth = this.discWidth / (float) 6 * intensity;
                PointF start = new PointF(vx * innerRadius + this.center.x, vy * innerRadius + this.center.y);
                PointF end = new PointF(vx * (innerRadius + tickWidth) + this.center.x, vy * (innerRadius + tickWidth) + this.center.y);
                // The tick whose rounded angle equals the rounded centre angle is drawn twice as
                // thick.
                p.setStrokeWidth(Math.round(i) == Math.round(this.centerAngle) ? this.getDensity() * 2 : this.getDensity());
                // Alpha runs from 200 at full intensity down to 0, so the end ticks are not
                // visible.
                p.setAlpha((int) (intensity * 200));
                canvas.drawLine(end.x, end.y, start.x, start.y, p);
            }

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the width: a 1080 x 1920 view gives centre (540, 960) and radius 540.
        this.center = new PointF(w / 2f, h / 2f);
        this.radius = this.center.x;
    }
}
