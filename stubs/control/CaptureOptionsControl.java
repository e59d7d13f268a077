// Stand-in for CameraX's camera2 interop camera control: its executor and the capture
// request options it holds.
package control;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class CaptureOptionsControl {

    public final Executor executor;

    public final Map<String, Object> options = new HashMap<>();

    public CaptureOptionsControl(Executor executor) {
        this.executor = executor;
    }
}
