/*
 * Runs one of three deferred jobs on the main activity, chosen by the which code fixed at
 * construction: 0 starts the in-app review request, 1 refreshes the activity with true, and any
 * other value switches the banner between two ad unit IDs and logs an analytics event. Each job
 * reads the activity only when run, so it sees the activity's state at that moment.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import c4.x_2;

import com.valnolix.messflex.ActivityMain;
import com.valnolix.messflex.applicationLayer.MFApplication;

import app.billing.FirebaseSync;
import app.review.ReviewFlowListener;

public final class DelayedTaskRunner implements Runnable {
    public final int which;
    public final ActivityMain activity;

    @Override
    public final void run() {
        switch (this.which) {
            case 0: {
                // Requests the in-app review flow
                ActivityMain activityMain = this.activity;
                Context baseContext = activityMain.getBaseContext();
                Context applicationContext = baseContext.getApplicationContext();
                // Uses the application context and falls back to the base context when
                // getApplicationContext returns null.
                Context context = applicationContext != null ? applicationContext : baseContext;
                r6.d_2 reviewManager = new r6.d_2(new r6.h_2(context));
                r6.h_2 reviewService = reviewManager.a;
                x_2 logger = r6.h_2.c;
                logger.e("requestInAppReview (%s)", reviewService.b);
                u6.l_2 task;
                // When the service's a field is null, nothing is sent through it; a new task
                // instead receives an error object built from -1 and 1 through d.
                if (reviewService.a == null) {
                    logger.c("Play Store app is either not installed or not the official version");
                    m6.a_2 error = new m6.a_2(-1, 1);
                    task = new u6.l_2<>();
                    task.d(error);
                } else {
                    // Otherwise a.b is handed a callback wrapping the completion source, and the
                    // source's task is used.
                    u6.i_2 completionSource = new u6.i_2<>();
                    reviewService.a.b(new r6.f_2(reviewService, completionSource, completionSource), completionSource);
                    task = completionSource.a;
                }
                // Both branches leave a task in the same variable, so ReviewFlowListener is
                // attached once whichever path was taken.
                task.a(new ReviewFlowListener(reviewManager, activityMain));
                return;
            }
            case 1:
                this.activity.refresh(true);
                return;
            default: {
                // Switches to the other ad unit when the current one delivered no ad
                ActivityMain activityMain = this.activity;
                // Nothing happens when ads are disabled or the activity has no ad view yet.
                if (app.billing.AdManager.shared.adsEnabled) {
                    com.google.android.gms.ads.AdView adView = activityMain.adView;
                    if (adView != null) {
                        String adUnitId = adView.getAdUnitId();
                        FirebaseSync firebaseSync;
                        Context applicationContext;
                        String eventName;
                        // Each unit switches to the other: primary becomes secondary and is logged
                        // as AdCascading, secondary becomes primary and is logged as AdNoFill; any
                        // other unit ID returns with no change and no event.
                        if (Intrinsics.areEqual(adUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/PRIMARY_AD_UNIT_ID")) {
                            activityMain.removeAdView();
                            activityMain.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/SECONDARY_AD_UNIT_ID");
                            firebaseSync = FirebaseSync.instance;
                            // A null FirebaseSync.instance throws
                            // UninitializedPropertyAccessException after the ad was already
                            // switched, so the switch stands but no event is logged.
                            if (firebaseSync == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shared");
                                throw null;
                            }
                            applicationContext = activityMain.getApplicationContext();
                            eventName = "AdCascading";
                        } else {
                            if (!Intrinsics.areEqual(adUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/SECONDARY_AD_UNIT_ID")) {
                                return;
                            }
                            activityMain.removeAdView();
                            activityMain.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/PRIMARY_AD_UNIT_ID");
                            firebaseSync = FirebaseSync.instance;
                            if (firebaseSync == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shared");
                                throw null;
                            }
                            applicationContext = activityMain.getApplicationContext();
                            eventName = "AdNoFill";
                        }
                        // The one logging call for both branches, which only choose the context
                        // and event name.
                        firebaseSync.logAnalyticsEvent(applicationContext, eventName);
                    }
                }
                return;
            }
        }
    }

    /**
     * Values other than 0 and 1 all take the ad path.
     */
    public DelayedTaskRunner(ActivityMain activityMain, int i) {
        this.which = i;
        this.activity = activityMain;
    }
}
