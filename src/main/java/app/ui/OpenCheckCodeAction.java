/*
 * Opens the code-check screen from the main activity when invoked, so its result comes back
 * through whatever checkCodeLauncher was set up with.
 */
package app.ui;

import android.content.Intent;

import com.valnolix.messflex.ActivityCheckCode;
import com.valnolix.messflex.ActivityMain;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OpenCheckCodeAction extends Lambda implements Function0 {
    public final ActivityMain activity;

    @Override
    public Object invoke() {
        ActivityMain activityMain = this.activity;
        // Launches ActivityCheckCode through checkCodeLauncher with null as the second argument,
        // then returns Unit.INSTANCE.
        activityMain.checkCodeLauncher.launch(new Intent(activityMain, ActivityCheckCode.class), null);
        return Unit.INSTANCE;
    }

    /**
     * Only the activity is stored; the Intent and the launcher are resolved at each invocation.
     */
    public OpenCheckCodeAction(ActivityMain activityMain) {
        super(0);
        this.activity = activityMain;
    }
}
