/*
 * Geometry and paint helpers for a ring drawn around the view's centre. Subclasses use
 * getOutterCircle and getInnerCircle as oval bounds and draw with the shared paint and path. The
 * setters change the geometry and request a redraw. setColors bakes the view's size at call time
 * into the paint's shader.
 */
package views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Base of the disc views: a ring of discWidth, discInset in from the edge of the largest square
 * centred in the view, with a reusable fill paint and path.
 */
public class DiscViewBase extends ViewBase {
    /**
     * Both values are in pixels and are compared directly with getWidth and getHeight; no density
     * scaling is applied here.
     */
    private float discInset = 10f;
    private float discWidth = 150f;
    /**
     * One Paint reused for every draw; setColors replaces its shader, while the style and
     * anti-aliasing come from the constructor.
     */
    private final Paint paint = new Paint();
    /**
     * A single Path owned by the view; nothing here resets it, so callers must clear it before
     * reuse.
     */
    private final Path myPath = new Path();

    public DiscViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public PointF getCenter() {
        // Recomputed from the current size on every call; before layout it is (0, 0).
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public float getRadius() {
        // Half the shorter side, so a 400x300 view has radius 150 and the ring fits the centred
        // 300x300 square.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    public float getDiscInset() {
        return discInset;
    }

    public void setDiscInset(float discInset) {
        this.discInset = discInset;
        // invalidate only schedules a redraw; a gradient set earlier by setColors keeps the old
        // geometry until setColors runs again.
        invalidate();
    }

    public float getDiscWidth() {
        return discWidth;
    }

    public void setDiscWidth(float discWidth) {
        this.discWidth = discWidth;
        invalidate();
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getMyPath() {
        return myPath;
    }

    public RectF getOutterCircle() {
        // For a 400x400 view with the defaults: radius 200, outer radius 190, RectF(10, 10, 390,
        // 390).
        return square(getRadius() - discInset);
    }

    public RectF getInnerCircle() {
        // Same view: 200 - 10 - 150 = 40, giving RectF(160, 160, 240, 240).
        return square(getRadius() - discInset - discWidth);
    }

    /** Fills the ring with a radial gradient from inner at its inner edge to outer at its outer edge. */
    public void setColors(int inner, int outer) {
        // Kept at least 1 because RadialGradient needs a positive radius, and getRadius is 0
        // before layout.
        float outerRadius = Math.max(getRadius() - discInset, 1f);
        // Fraction of the gradient radius where the ring begins, clamped to 0..1; a 400x400 view
        // gives (190 - 150) / 190 ≈ 0.21, while a 300x300 view gives a negative value that clamps
        // to 0.
        float innerStop = Math.max(0f, Math.min(1f, (outerRadius - discWidth) / outerRadius));
        PointF center = getCenter();
        // Stops inner, inner, outer give a solid inner colour from the centre to innerStop and
        // then a blend to outer at the rim; CLAMP repeats the outer colour beyond the rim.
        paint.setShader(new RadialGradient(center.x, center.y, outerRadius, new int[]{inner, inner, outer},
                new float[]{0f, innerStop, 1f}, Shader.TileMode.CLAMP));
    }

    private RectF square(float radius) {
        PointF center = getCenter();
        return new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
    }
}
