package app.ui;

import android.content.DialogInterface;

import ba.a_2;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    public final a_2 callback;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // A null callback makes the cancel a no-op instead of a crash.
        if (this.callback != null) {
            this.callback.b();
        }
    }

    public CancelCallbackListener(a_2 function0) {
        this.callback = function0;
    }
}
