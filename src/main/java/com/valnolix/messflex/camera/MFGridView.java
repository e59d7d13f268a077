/*
 * Draws a grid that splits the whole canvas into four equal columns and four equal rows, with
 * three vertical and three horizontal lines in the discMainDashes color, one density unit thick.
 */
package com.valnolix.messflex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.View;

import com.valnolix.winkelmesser.R;

public class MFGridView extends View {

    public final float density = getContext().getResources().getDisplayMetrics().density;

    public MFGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        Integer color = getResources().getColor(R.color.discMainDashes, null);
        paint.setColor(color);
        paint.setStrokeWidth(density);

        SizeF size = new SizeF(canvas.getWidth() , canvas.getHeight() );

        // Each step is a quarter of the side: a 400 px wide canvas gets vertical lines at 100, 200
        // and 300, and the strict comparison keeps a line off the far edge.
        float dx = size.getWidth() / 4;
        float dy = size.getHeight() / 4;

        for (float x=dx; x < size.getWidth(); x+= dx)
            canvas.drawLine(x, 0, x, size.getHeight(), paint);

        for (float y=dy; y < size.getHeight(); y+= dy)
            canvas.drawLine( 0, y, size.getWidth(), y, paint);
    }
}
