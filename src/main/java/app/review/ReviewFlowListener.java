/*
 * Holds the review manager and the main activity so that onComplete can launch the flow.
 * task.getResult is read only after isSuccessful returns true. A failure leaves the screen
 * unchanged and logs the task's exception at info level.
 */
package app.review;

import android.util.Log;

import com.valnolix.messflex.ActivityMain;

/**
 * Receives the in-app review request: a granted request starts the review flow, a failed one is
 * only logged.
 */
public final class ReviewFlowListener implements u6.OnCompleteListener {
    public final r6.d_2 reviewManager;
    public final ActivityMain activity;

    public ReviewFlowListener(r6.d_2 reviewManager, ActivityMain activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public void onComplete(u6.l_2 task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, task.getResult());
        } else {
            Log.i("ReviewFlowListener", "In-app review not available", task.getException());
        }
    }
}
