/*
 * Records an analytics event that the purchase dialog was cancelled, as a Kotlin no-argument
 * function bound to the main activity.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.valnolix.messflex.ActivityMain;

import app.billing.FirebaseSync;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DialogCancelAction extends Lambda implements Function0 {
    public final ActivityMain activity;

    @Override
    public Object invoke() {
        FirebaseSync firebaseSync = FirebaseSync.instance;
        ActivityMain activityMain = this.activity;
        // FirebaseSync.instance must be set first; when it is null the intrinsic throws
        // UninitializedPropertyAccessException naming shared, no event is logged, and throw null
        // is never reached.
        if (firebaseSync != null) {
            Context applicationContext = activityMain.getApplicationContext();
            firebaseSync.logAnalyticsEvent(applicationContext, "BUY_dialogCancelled");
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shared");
        throw null;
    }

    public DialogCancelAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
