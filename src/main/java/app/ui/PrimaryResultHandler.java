package app.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

import com.valnolix.messflex.ActivityMain;

public final class PrimaryResultHandler implements ActivityResultCallback {
    public final int which;
    public final ActivityMain activity;

    @Override
    public final void onActivityResult(Object obj) {
        // Maps which to a request code: 0 gives 2, 1 gives 5, any other value gives 3. The result
        // must be an ActivityResult, or the cast fails.
        switch (this.which) {
            case 0:
                this.activity.handleActivityResult(2, ((ActivityResult) obj).getResultCode());
                return;
            case 1:
                this.activity.handleActivityResult(5, ((ActivityResult) obj).getResultCode());
                return;
            default:
                this.activity.handleActivityResult(3, ((ActivityResult) obj).getResultCode());
                return;
        }
    }

    public PrimaryResultHandler(ActivityMain activityMain, int i) {
        this.which = i;
        this.activity = activityMain;
    }
}
