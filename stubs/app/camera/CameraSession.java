// Stand-in for CameraX's camera2 capture session. There is no camera device: issuing the
// repeating request only records the config and counts the calls.
package app.camera;

import androidx.camera.core.impl.w_2;

public class CameraSession {

    public enum State {
        UNINITIALIZED,
        OPENED,
        CLOSED
    }

    public final Object lock = new Object();

    public State state = State.UNINITIALIZED;

    public w_2 currentConfig;

    public w_2 repeatingConfig;

    public int repeatingRequests;

    public int issueRepeatingRequest(w_2 config) {
        repeatingConfig = config;
        repeatingRequests++;
        return repeatingRequests;
    }
}
