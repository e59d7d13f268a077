/*
 * Holds the ruler activity and, when run, calls its loadAd with null as the unit id, so it can be
 * posted to a Handler.
 */
package app.camera;

import com.valnolix.messflex.ActivityRuler;

/**
 * Asks the ruler screen for a new banner after a failed one.
 */
public final class AdRetryTask implements Runnable {
    public final ActivityRuler activity;

    public AdRetryTask(ActivityRuler activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAd(null);
    }
}
