// Stand-in for CameraX's burst capture callback: only the listener told when a capture
// sequence completes or is aborted.
package app.camera;

import android.hardware.camera2.CameraCaptureSession;

public final class BurstCaptureCallback {

    public interface SequenceListener {
        void onSessionClosed(CameraCaptureSession session, int sequenceId, boolean isAborted);
    }

    private BurstCaptureCallback() {
    }
}
