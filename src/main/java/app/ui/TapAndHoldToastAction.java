/*
 * Shows a long toast with the tap-and-hold instruction text for the main activity when invoked.
 */
package app.ui;

import android.widget.Toast;

import com.valnolix.messflex.ActivityMain;
import com.valnolix.winkelmesser.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TapAndHoldToastAction extends Lambda implements Function0 {
    public final ActivityMain activity;

    @Override
    public Object invoke() {
        ActivityMain activityMain = this.activity;
        // The text comes from the activity, but the toast uses the base context.
        Toast.makeText(activityMain.getBaseContext(), activityMain.getString(R.string.tapAndHoldCommandText), Toast.LENGTH_LONG).show();
        // Function0 requires invoke to return an Object, so this side-effect-only action returns
        // Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    /**
     * Stores only the activity; the string and base context are read each time the toast is shown.
     */
    public TapAndHoldToastAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
