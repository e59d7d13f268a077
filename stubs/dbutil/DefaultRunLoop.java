// Stand-in for Firebase Realtime Database's run loop: every task is posted to the main looper.
// It keeps no Handler: Robolectric reuses static state across tests, so one is made per call.
package dbutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class DefaultRunLoop {
    public final Executor executor = new Executor() {
        @Override
        public void execute(Runnable task) {
            // Firebase's own run loop runs tasks on a background executor thread instead.
            new Handler(Looper.getMainLooper()).post(task);
        }
    };
}
