package app.ui;

import android.content.Context;

import com.valnolix.messflex.ActivityMain;

import app.billing.FirebaseSync;

import ba.a_2;
import app.collect.c_2;
import t9.i_2;

public final class DialogCancelAction extends c_2 implements a_2 {
    public final ActivityMain activity;

    @Override
    public Object b() {
        // This only logs the cancellation and changes no state.
        FirebaseSync firebaseSync = FirebaseSync.instance;
        ActivityMain activityMain = this.activity;
        if (firebaseSync != null) {
            Context applicationContext = activityMain.getApplicationContext();
            firebaseSync.logAnalyticsEvent(applicationContext, "BUY_dialogCancelled");
            return i_2.a;
        }
        // Reached only when FirebaseSync.instance is unset; the method throws instead of
        // returning.
        x.c_2.h("shared");
        throw null;
    }

    public DialogCancelAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
