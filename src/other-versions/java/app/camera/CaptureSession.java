package app.camera;

import android.hardware.camera2.CameraDevice;

import java.util.List;

/**
 * Common interface for CaptureSession.
 */
public interface CaptureSession {

    /**
     * Sets the session configuration to this capture session.
     */
    void setSessionConfig(androidx.camera.core.impl.SessionConfig config);

    /**
     * Replaces the capture configurations of this session; getCaptureConfigs returns the current
     * list.
     */
    void setCaptureConfigs(List<androidx.camera.core.impl.k_2> captureConfigList);

    /**
     * Gets the current session configuration.
     */
    androidx.camera.core.impl.SessionConfig getSessionConfig();

    /**
     * Opens the session with the given configuration on the camera device.
     */
    async.AsyncResult<Void> open(androidx.camera.core.impl.SessionConfig sessionConfig, CameraDevice cameraDevice,
                                 CaptureSessionHolder captureSessionHolder);

    /**
     * Stops the captures of this session.
     */
    void stop();

    /**
     * Release the resources owned by this session.
     */
    void close();

    /**
     * Stops the session, releases associated resources and returns a future that completes when
     * the resources are ready.
     *
     * @param abortInFlightCaptures Whether the in-flight requests should be aborted when closing.
     */
    async.AsyncResult<Void> release(boolean abortInFlightCaptures);

    /**
     * Returns the capture configurations most recently set through setCaptureConfigs.
     */
    List<androidx.camera.core.impl.k_2> getCaptureConfigs();
}
