// Stand-in for CameraX's camera2 capture session. There is no camera device: issuing the
// repeating request only records the config and counts the calls.
package app.camera;

import androidx.camera.core.impl.SessionConfig;

public class CameraSession {

    public enum State {
        UNINITIALIZED,
        OPENED,
        CLOSED
    }

    public final Object lock = new Object();

    public State state = State.UNINITIALIZED;

    public SessionConfig currentConfig;

    public SessionConfig repeatingConfig;

    public int repeatingRequests;

    public int issueRepeatingRequest(SessionConfig config) {
        repeatingConfig = config;
        repeatingRequests++;
        return repeatingRequests;
    }
}
