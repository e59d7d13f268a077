package steps;

/**
 * Steps and kinds are counted from 1; ordinal maps them to 0-based indices.
 */
public final class CalibrationStepUtils {
    private CalibrationStepUtils() {
    }

    public static int ordinal(int step) {
        return step - 1;
    }
}
