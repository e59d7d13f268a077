/*
 * Adapts a database write's completion to a FirebaseSync.ResultCallback, choosing onFailure or
 * onSuccess by whether an error object was passed.
 */
package app.billing;

import database.PurchaseEvent;
import database.PurchaseField;

import kotlin.jvm.internal.Intrinsics;

public final class CompletionListener implements PurchaseField.CompletionListener {
    public final FirebaseSync.ResultCallback callback;

    public CompletionListener(FirebaseSync.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onComplete(PurchaseEvent databaseError, PurchaseField ref) {
        FirebaseSync.ResultCallback resultCallback = this.callback;
        Intrinsics.checkNotNullParameter(ref, "ref");
        if (resultCallback == null) {
            return;
        }
        if (databaseError == null) {
            resultCallback.onFailure();
        } else {
            resultCallback.onSuccess();
        }
    }
}
