/*
 * Value listener that acts on no data: a cancellation only checks its argument, and a data change
 * checks the snapshot and that the application settings exist.
 */
package app.billing;

import com.valnolix.messflex.applicationLayer.MFApplication;

import java.util.Objects;

import database.PurchaseEvent;
import database.PurchaseHistoryResult;
import database.ValueEventListener;

import kotlin.jvm.internal.Intrinsics;

public final class LoggingValueListener implements ValueEventListener {
    @Override
    public void onCancelled(PurchaseEvent databaseError) {
        Intrinsics.checkNotNullParameter(databaseError, "databaseError");
    }

    @Override
    public void onDataChange(PurchaseHistoryResult dataSnapshot) {
        Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
        // Throws NullPointerException when the application has no settings object yet.
        Objects.requireNonNull(MFApplication.getInstance2().getSettings());
        Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapShot");
    }
}
