package z;

/**
 * Ordinal helper left by enum unboxing. UnlockManager keeps verificationStep (1 = check a new
 * code, 2 = verify the stored code) and fallbackStep (1 = release, 2 = claim) as 1-based values;
 * 0 means unset.
 */
public final class w_2 {
    private w_2() {
    }

    /** The 0-based ordinal of a 1-based step; an unset step (0) throws NullPointerException. */
    public static int d(int v) {
        if (v == 0) {
            throw new NullPointerException();
        }
        return v - 1;
    }
}
