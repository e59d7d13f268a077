package app.billing;

import com.valnolix.messflex.applicationLayer.MFApplication;

import java.util.Objects;

import database.PurchaseEvent;
import database.PurchaseHistoryResult;
import database.ValueEventListener;

import intrinsics.ExpressionChecks;

/**
 * Receives value events without acting on them. Both callbacks only check their argument, and a
 * data change also requires the app settings to be present.
 */
public final class LoggingValueListener implements ValueEventListener {
    @Override
    public void onCancelled(PurchaseEvent databaseError) {
        ExpressionChecks.checkNotNullParameter(databaseError, "databaseError");
    }

    @Override
    public void onDataChange(PurchaseHistoryResult dataSnapshot) {
        ExpressionChecks.checkNotNullParameter(dataSnapshot, "dataSnapshot");
        Objects.requireNonNull(MFApplication.getApp().getSettings());
        ExpressionChecks.checkNotNullParameter(dataSnapshot, "dataSnapShot");
    }
}
