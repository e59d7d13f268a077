package util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.valnolix.messflex.applicationLayer.UnlockManager;

/**
 * Helpers of the full-screen ruler.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Ads may show unless the premium version is unlocked. */
    public static boolean canShowAds() {
        return !UnlockManager.instance.isPremiumUnlocked();
    }

    /** Full screen: hides the status and navigation bars. */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
