// Stand-in for the task CameraX runs on the camera executor to clear the capture request
// options: it empties the options and completes the future with null.
package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import control.CaptureOptionsControl;

public class ClearOptionsTask implements Runnable {

    private final CaptureOptionsControl control;
    private final CallbackToFutureAdapter.Completer<?> completer;

    public ClearOptionsTask(CaptureOptionsControl control, CallbackToFutureAdapter.Completer<?> completer) {
        this.control = control;
        this.completer = completer;
    }

    @Override
    public void run() {
        control.options.clear();
        completer.set(null);
    }
}
