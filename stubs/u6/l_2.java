// Stand-in for Play Core's Task: a result or failure that listeners are told about once it is
// complete.
package u6;

import java.util.ArrayList;
import java.util.List;

public class l_2<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public l_2() {
    }

    // Completes the task with a failure, then tells the listeners.
    public void d(Exception e) {
        this.exception = e;
        this.complete = true;
        fireListeners();
    }

    // Completes the task with a result, then tells the listeners.
    public void c(T value) {
        this.result = value;
        this.complete = true;
        fireListeners();
    }

    // Adds a listener; if the task is already complete it is called at once.
    public void a(OnCompleteListener<T> listener) {
        if (this.complete) {
            // The listener is called at once on the calling thread; Play Core's tasks deliver
            // listeners through a main-thread executor.
            listener.onComplete(this);
        } else {
            this.listeners.add(listener);
        }
    }

    public boolean isSuccessful() {
        return this.complete && this.exception == null;
    }

    public T getResult() {
        return this.result;
    }

    public Exception getException() {
        return this.exception;
    }

    private void fireListeners() {
        List<OnCompleteListener<T>> pending = new ArrayList<>(this.listeners);
        this.listeners.clear();
        for (OnCompleteListener<T> listener : pending) {
            listener.onComplete(this);
        }
    }
}
