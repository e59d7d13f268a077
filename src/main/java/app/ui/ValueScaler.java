/*
 * Rescales a value linearly: scale(5, 10, 100, 1) returns 51.
 */
package app.ui;

public final class ValueScaler {

    public static float scale(float value, float sourceMax, float targetMax, float offset) {
        return value / sourceMax * targetMax + offset;
    }

}
