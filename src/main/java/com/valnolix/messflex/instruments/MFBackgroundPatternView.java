/*
 * A ViewBase subclass whose onDraw override is empty and does not call the superclass, so it
 * paints nothing itself; its Paint and Matrix fields are not read here.
 */
package com.valnolix.messflex.instruments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import views.ViewBase;

public class MFBackgroundPatternView extends ViewBase {
    public MFBackgroundPatternView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    Paint paint = new Paint();
    Matrix rotation = new Matrix();
    @Override
    public void onDraw(Canvas canvas) {

    }
}
