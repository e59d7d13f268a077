/*
 * Fills the whole view with a top-to-bottom linear gradient between two public color ints that the
 * owner assigns before drawing.
 */
package com.valnolix.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The screen background: a vertical gradient from colorGradientTop to colorGradientBottom.
 */
public final class GradientView extends View {
    public int colorGradientTop;
    public int colorGradientBottom;
    private final Paint paint = new Paint();

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is rebuilt on each draw from the current height, so size and color changes
        // apply at the next redraw; CLAMP keeps the end colors beyond the gradient's ends.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), colorGradientTop, colorGradientBottom, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
