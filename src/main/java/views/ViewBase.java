/*
 * Common superclass of the instrument views that exposes the dp-to-pixel factor; only the
 * three-argument constructor exists.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the instrument views: a plain view that knows the display density.
 */
public class ViewBase extends View {
    public ViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getDensity() {
        // For example, 2.0 on a 320 dpi screen, so 10 dp is 20 px.
        return getResources().getDisplayMetrics().density;
    }
}
