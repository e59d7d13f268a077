/*
 * Starts the purchase flow for the no-ads product from the main activity when invoked, then
 * records a button-tap analytics event.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.valnolix.messflex.ActivityMain;

import app.billing.BillingManager;
import app.billing.FirebaseSync;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BuyNoAdsAction extends Lambda implements Function0 {
    public final ActivityMain activity;

    @Override
    public Object invoke() {
        ActivityMain activityMain = this.activity;
        // The purchase flow is launched before the analytics check, so it still starts even if the
        // next step throws.
        BillingManager.INSTANCE.launchBillingFlow("com.valnolix.winkelmesser.noads", activityMain);
        FirebaseSync firebaseSync = FirebaseSync.instance;
        if (firebaseSync != null) {
            Context applicationContext = activityMain.getApplicationContext();
            firebaseSync.logAnalyticsEvent(applicationContext, "BUY_buttonTapped");
            return Unit.INSTANCE;
        }
        // A null FirebaseSync.instance makes this Kotlin intrinsic throw
        // UninitializedPropertyAccessException naming shared, so throw null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("shared");
        throw null;
    }

    public BuyNoAdsAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
