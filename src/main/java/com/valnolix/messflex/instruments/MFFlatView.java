/*
 * Paints a flat polar dial centered in the view: a disc filled by a radial gradient, long radial
 * lines every 45°, short ticks at the other multiples of 5°, evenly spaced concentric circles and
 * a degree label every 45°. onSizeChanged sets the center, the size and the gradient shader on the
 * shared paint; every length in onDraw scales from the larger side, so before the first size
 * change the defaults (0, 0) and 100 by 100 apply with no shader.
 */
package com.valnolix.messflex.instruments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SizeF;

import com.valnolix.winkelmesser.R;

import views.ViewBase;

public class MFFlatView extends ViewBase {

    public Paint paint;
    public PointF center = new PointF(0f, 0f);
    public SizeF size = new SizeF(100f, 100f);
    public int[] gradientColors = new int[]{
        this.getResources().getColor(R.color.flatViewFillColor1, null),
        this.getResources().getColor(R.color.flatViewFillColor2, null),
        this.getResources().getColor(R.color.flatViewFillColor3, null),
        this.getResources().getColor(R.color.flatViewFillColor4, null)
    };
    public float[] gradientPositions = new float[]{0.0f, 0.3f, 0.6f, 1f};

    public final float tickScale = 8.0f;

    public MFFlatView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    // Set up paint variables
    {
        paint = new Paint();
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(14f);
        // The field keeps this second Paint with default settings; onSizeChanged later adds the
        // gradient shader to it.
        paint = new Paint();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw bg gradient
        Paint paintbg = paint;
        // The radius is the whole smaller side, so the disc covers the view; past the gradient
        // radius of half that side, clamp mode repeats the last color.
        canvas.drawCircle(center.x, center.y, Math.min(size.getWidth(), size.getHeight()), paintbg);

        // OUT LINE:
        Paint pl = new Paint();
        pl.setColor(getResources().getColor(R.color.discPrecisionStroke, null));
        pl.setAntiAlias(true);
        pl.setStyle(Paint.Style.STROKE);
        pl.setStrokeWidth(getDensity() * 2);

        // PAINTER FOR LINES
        Paint pline = new Paint();
        pline.setDither(true);
        pline.setStyle(Paint.Style.STROKE);
        pline.setAntiAlias(true);
        pline.setStrokeWidth(getDensity());

        // Draw lines
        float l1 = Math.max(size.getWidth(), size.getHeight());
        float l2 = l1 / 20f / 2f;
        int i = 0;
        // The bound of 361 also covers 360°, which repeats the 0° line.
        int lim = 361;
        if (lim > i)
            do {
                int ang = i++;
                double deg = (float)ang / 180f * Math.PI;

                if (ang % 45 == 0) {
                    // Main lines run from l2 out to l1; other multiples of 5 get a tick from 7.5
                    // to 8 times l2, 150 to 160 for an 800 px side.
                    PointF p1 = new PointF((float) Math.sin(deg) * l1, (float) Math.cos(deg) * l1);
                    PointF p2 = new PointF((float) Math.sin(deg) * l2, (float) Math.cos(deg) * l2);
                    pline.setColor(getResources().getColor(R.color.flatViewLineMainColor, null));
                    canvas.drawLine(p2.x + center.x, p2.y + center.y, p1.x + center.x, p1.y + center.y, pline);
                } else if (ang % 5 == 0) {
                    PointF p3 = new PointF((float) Math.sin(deg) * l2 * (tickScale - 0.5f), (float) Math.cos(deg) * l2 * (tickScale - 0.5f));
                    PointF p4 = new PointF((float) Math.sin(deg) * l2 * tickScale, (float) Math.cos(deg) * l2 * tickScale);
                    pline.setColor(getResources().getColor(R.color.flatViewLineSubColor, null));
                    canvas.drawLine(p4.x + center.x, p4.y + center.y, p3.x + center.x, p3.y + center.y, pline);
                }

            } while (lim > i);


        // Paint 2nd bg circles
        Paint paint2 = new Paint();
        paint2.setDither(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(getDensity());
        paint2.setColor(getResources().getColor(R.color.flatViewCircleColor, null));
        // draw circles
        for (float radius = l2; radius < l1; radius += l2) {
            canvas.drawCircle(center.x, center.y, radius, paint2);
        }

        float l3 = Math.max(size.getWidth(), size.getHeight()) / 20f / 2f;
        Paint fontPainter = new Paint();
        fontPainter.setTextAlign(Paint.Align.CENTER);

        fontPainter.setStyle(Paint.Style.FILL);

         Integer colorNoBorder  = getResources().getColor(R.color.flatViewCircleColor, null);

         fontPainter.setColor(colorNoBorder);

        // l3 equals l2, so labels sit half a step outside the tick ring: 170 for an 800 px side.
        float centerRadius = (tickScale + 0.5f) * l3;

        int j = 0;
        lim = 360;
        if (lim > j) {
            do {
                ++j;
                PointF centerPoint = new PointF(center.x, center.y - centerRadius);

                int degree = j-1;

                // Each label is drawn at the top and the 1° turn per degree places label d at d°
                // clockwise, where a main line always falls.
                if (degree % 45 == 0) {
                    fontPainter.setFakeBoldText(false);
                    fontPainter.setTextSize(15 * getDensity());
                    String dbgStr = degree + "°";
                    Rect bounds = new Rect();
                    fontPainter.getTextBounds(dbgStr, 0, dbgStr.length(), bounds);
                    float textHeight = (float)bounds.height();
                    canvas.drawText(dbgStr, centerPoint.x, textHeight / (float)2 + centerPoint.y, fontPainter);
                }

                float pointX = center.x;
                float pointY = center.y;
                canvas.rotate( 1f, pointX, pointY);

            } while (lim > j);
        }

    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.center = new PointF((float)w / 2, (float)h / 2);
        this.size = new SizeF((float)w, (float)h);
        // The gradient radius is half the smaller side: 300 px on an 800 by 600 view.
        this.paint.setShader( new RadialGradient( this.center.x, this.center.y, Math.min( this.size.getWidth() / 2.0F, this.size.getHeight() / 2.0F), this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP));
    }
}
