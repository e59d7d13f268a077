package app.ui;

import android.content.Context;

import com.valnolix.messflex.ActivityMain;

import app.billing.BillingManager;
import app.billing.FirebaseSync;

import ba.a_2;
import app.collect.c_2;
import t9.i_2;

public final class BuyNoAdsAction extends c_2 implements a_2 {
    public final ActivityMain activity;

    @Override
    public Object b() {
        ActivityMain activityMain = this.activity;
        // The billing flow launches before the tap is logged, so it still starts if logging then
        // throws.
        BillingManager.INSTANCE.launchBillingFlow("com.valnolix.winkelmesser.noads", activityMain);
        FirebaseSync firebaseSync = FirebaseSync.instance;
        if (firebaseSync != null) {
            Context applicationContext = activityMain.getApplicationContext();
            firebaseSync.logAnalyticsEvent(applicationContext, "BUY_buttonTapped");
            return i_2.a;
        }
        // Reached only when FirebaseSync.instance is unset; the method ends by throwing instead of
        // returning.
        x.c_2.h("shared");
        throw null;
    }

    public BuyNoAdsAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
