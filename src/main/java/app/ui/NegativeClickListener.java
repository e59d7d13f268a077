/*
 * Runs an optional callback when the dialog button it is attached to is clicked, ignoring the
 * button index; a null callback does nothing.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final Function0 callback;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.callback != null) {
            this.callback.invoke();
        }
    }

    public NegativeClickListener(Function0 function0) {
        this.callback = function0;
    }
}
