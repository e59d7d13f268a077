/*
 * Static helpers for numbered calibration steps; the private constructor blocks instantiation, so
 * they are used only through the class.
 */
package steps;

import com.valnolix.winkelmesser.R;

/**
 * Steps and kinds are counted from 1; ordinal maps them to 0-based indices.
 */
public final class CalibrationStepUtils {
    private CalibrationStepUtils() {
    }

    public static int ordinal(int step) {
        // No range check: ordinal(1) is 0, ordinal(3) is 2, and ordinal(0) gives -1.
        return step - 1;
    }

    /** The picture of a delta-calibration step; any other step shows the first one. */
    public static int imageResource(int step) {
        switch (step) {
            case 2:
                return R.drawable.ic_calibration_step2;
            case 3:
                return R.drawable.ic_calibration_step3;
            default:
                // Step 1, step 0, step 4 and negative steps all fall through to the first picture.
                return R.drawable.ic_calibration_step1;
        }
    }
}
