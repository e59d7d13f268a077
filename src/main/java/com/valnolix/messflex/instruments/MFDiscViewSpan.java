/*
 * Draws an angular span marker from the top of the view: a thick arc on the outer radius sweeping
 * deltaAngle, a thin arc on the inner radius that starts after a filled arrow head, and radial
 * lines at both ends of the span. Positive angles sweep clockwise and negative ones
 * counter-clockwise, with the arrow mirrored by getFlip. Radii come from the view width, inset and
 * stroke width; the arc rectangles are rebuilt in onSizeChanged, which setInset calls again, while
 * setDeltaAngle only redraws.
 */
package com.valnolix.messflex.instruments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.valnolix.winkelmesser.R;

import views.DiscViewBase;

public final class MFDiscViewSpan extends DiscViewBase {
    public Paint paint = new Paint();
    public float deltaAngle = 25.0f;
    public float inset = 200.0f;
    public Path path = new Path();
    public RectF outerBounds = new RectF(0f, 0f, 0f, 0f);
    public RectF innerBounds = new RectF(0f, 0f, 0f, 0f);

    public MFDiscViewSpan(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setupPaint();
        setupPaint();
    }

    private final float getStrokeWidth() {
        return getDensity() * (float)4;
    }

    private final float getRadiusInner() {
        return getRadiusOuter() - getDiscWidth() / 2;
    }

    private final float getAnchorYInner() {
        return (float)getWidth() / (float)2 - getRadiusInner();
    }

    public final float getInset() {
        return this.inset;
    }

    public final float getDeltaAngle() {
        return this.deltaAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        path.reset();
        float centerX = (float)this.getWidth() / (float)2;
        float flip = this.getFlip();
        float arrowLength = this.getArrowLength();
        float two = 2;
        // With density 2 the arrow is 20 long, so for a positive span its center is 14 right of
        // the middle, its base at 24 and its tip at 4, just past the start line.
        float arrowX = centerX + flip * (arrowLength / two + this.getDensity() * two);
        float anchorYInner = this.getAnchorYInner();
        // arrow head at the start of the span
        path.moveTo(arrowX + this.getFlip() * (this.getArrowLength() / two), anchorYInner + this.getArrowLength() / two);
        path.lineTo(arrowX + this.getFlip() * (this.getArrowLength() / two), anchorYInner - this.getArrowLength() / two);
        path.lineTo(arrowX - this.getFlip() * (this.getArrowLength() / two), anchorYInner + 0.0F);
        this.path.close();

        paint.setStyle(Paint.Style.FILL);
        if (canvas != null) {
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getStrokeWidth());

        if (canvas != null) {
            // 270° is the top in Android arc angles, and a positive sweep goes clockwise.
            canvas.drawArc(outerBounds, 270f, deltaAngle , false, paint);
        }

        // Converts the arrow length into degrees of arc on the inner radius, so the inner arc
        // starts where the arrow ends and still finishes at 270° plus deltaAngle; 20 on a radius
        // of 240 is about 4.8°.
        float arrowRad = (getArrowLength() / getRadiusInner()) / (float)Math.PI * 180f;
        paint.setStrokeWidth(getDensity());
        if (canvas != null) {
            canvas.drawArc(innerBounds,270f + (getFlip() * arrowRad), deltaAngle  - (getFlip() * arrowRad), false, paint);
        }
        if (canvas != null) {
            float lineX = (float)this.getWidth() / (float)2;
            canvas.drawLine(lineX, this.getAnchorYOutter(), lineX, this.getAnchorYInner(), this.paint);
        }

        if (canvas != null) {
            // Turning the canvas by the span about the view center makes the same vertical line
            // mark the span's end.
            canvas.rotate(deltaAngle, this.getWidth()/2f, this.getHeight() / 2f);
        }

        if (canvas != null) {
            float lineX = (float)this.getWidth() / (float)2;
            canvas.drawLine(lineX, this.getAnchorYOutter(), lineX, this.getAnchorYInner(), this.paint);
        }
    }

    private final float getFlip() {
        // Gives the sign of deltaAngle, 1 or -1; a zero angle gives NaN.
        return deltaAngle / Math.abs(deltaAngle);
    }

    private final float getArrowLength() {
        return getDensity() * 10.0F;
    }

    public final void setupPaint() {
        paint.setColor(getResources().getColor(R.color.discSpan, null));
        paint.setStrokeWidth(this.getStrokeWidth());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    private final float getAnchorYOutter() {
        return (float)this.getWidth() / (float)2 - this.getRadiusOuter();
    }

    private final float getRadiusOuter() {
        // Width 1000, inset 200 and density 2 give a stroke of 8 and an outer radius of 292; the
        // outer anchor is then 208, the top of that circle.
        return (float)this.getWidth() / (float)2 - this.inset - this.getStrokeWidth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both bounds depend on inset, so setInset rebuilds them here too.
        this.outerBounds = new RectF(this.getAnchorYOutter(), this.getAnchorYOutter(), (float)w - this.getAnchorYOutter(), (float)h - this.getAnchorYOutter());
        this.innerBounds = new RectF(this.getAnchorYInner(), this.getAnchorYInner(), (float)w - this.getAnchorYInner(), (float)h - this.getAnchorYInner());
        this.setupPaint();
    }

    public final void setDeltaAngle(float value) {
        deltaAngle = value;
        invalidate();
    }

    public final void setInset(float value) {
        inset = value;
        // Passing the current size rebuilds both rectangles for the new inset without a layout
        // pass.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
