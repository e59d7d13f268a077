// Stand-in for Crashlytics' task-continuation executor: one daemon worker thread.
package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskUtils {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "crash-task-continuation");
        thread.setDaemon(true);
        return thread;
    });

    private TaskUtils() {
    }
}
