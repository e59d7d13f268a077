/*
 * A stored reading with a display name. In single mode only value.x is used, and a checked item is
 * selected on its instrument when the screen starts.
 */
package app.billing;

import android.graphics.PointF;

/**
 * One stored angle: its value (x, and y in dual mode), name and selection flag.
 */
public final class AngleItem {
    public PointF value = new PointF();
    public String name = "";
    public boolean hasSecond;
    public boolean checked;

    public AngleItem() {
    }

    public AngleItem(boolean hasSecond, String name, PointF value) {
        this.hasSecond = hasSecond;
        this.name = name;
        this.value = value;
    }
}
