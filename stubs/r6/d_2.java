// Stand-in for Play Core's ReviewManager. Launching the review flow shows nothing and gives a
// task that is already complete.
package r6;

import android.app.Activity;

import u6.l_2;

public class d_2 {
    public final h_2 a;

    public d_2(h_2 service) {
        this.a = service;
    }

    public l_2<Void> launchReviewFlow(Activity activity, Object reviewInfo) {
        l_2<Void> task = new l_2<>();
        task.c(null);
        return task;
    }
}
