/*
 * Runs an optional no-argument callback when a dialog is cancelled; a null callback makes
 * cancelling do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    public final Function0 callback;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.callback != null) {
            this.callback.invoke();
        }
    }

    public CancelCallbackListener(Function0 function0) {
        this.callback = function0;
    }
}
