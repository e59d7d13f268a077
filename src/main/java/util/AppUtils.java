/*
 * Static helpers for the full-screen ruler: an ad gate read from the unlock state, and a
 * bar-hiding routine that uses the insets controller on API 30 and newer and the older visibility
 * flags below that.
 */
package util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.valnolix.messflex.applicationLayer.UnlockManager;

/**
 * Helpers of the full-screen ruler.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The system UI flags that hide both bars below API 30, where no insets controller exists. */
    public static final int IMMERSIVE_SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Ads may show unless the premium version is unlocked. */
    public static boolean canShowAds() {
        // Read on every call, so an unlock takes effect the next time a caller asks.
        return !UnlockManager.instance.isPremiumUnlocked();
    }

    /** Full screen: hides the status and navigation bars. */
    public static void hideSystemUi(Activity activity) {
        // Build.VERSION_CODES.R is API 30, the first release with WindowInsetsController.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets the window content draw behind the system bars, so hiding them does not resize
            // the layout.
            activity.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            // getInsetsController may return null; in that case the bars are left as they are.
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // A swipe from an edge shows the bars only temporarily, and they hide again on
                // their own.
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // The LAYOUT_* flags lay content out as if the bars were absent, so it does not move
            // when they appear; IMMERSIVE_STICKY brings the bars back only briefly after a swipe.
            activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_SYSTEM_UI_FLAGS);
        }
    }
}
