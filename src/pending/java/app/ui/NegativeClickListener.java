package app.ui;

import android.content.DialogInterface;

import ba.a_2;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final a_2 callback;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored; a null callback makes the click a no-op.
        if (this.callback != null) {
            this.callback.b();
        }
    }

    public NegativeClickListener(a_2 function0) {
        this.callback = function0;
    }
}
