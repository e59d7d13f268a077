// Stand-in for Play Billing's internal logging and reply-bundle helpers.
package billingutil;

import android.os.Bundle;
import android.util.Log;

public final class BillingLogger {
    private BillingLogger() {
    }

    public static void logVerbose(String tag, String msg) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    /** "RESPONSE_CODE" of a reply bundle: 0 when absent, 6 (ERROR) for no bundle or a non-int value. */
    @SuppressWarnings("deprecation")
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "No reply bundle; treating it as ERROR.");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "RESPONSE_CODE is not an int: " + code.getClass().getName());
        return 6;
    }

    /** "DEBUG_MESSAGE" of a reply bundle, or "" when there is none. */
    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message != null ? message : "";
    }
}
