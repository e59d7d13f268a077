package app.camera;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.view.Surface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Opens capture sessions through a {@link SessionOpener}.
 */
public final class CaptureSessionHolder {

    /**
     * Interface for opening a {@link CaptureSession}.
     */
    public interface SessionOpener {
        /**
         * Whether the session is closed or not.
         */
        boolean isClosed();

        /**
         * Returns the surfaces for the given deferrable surfaces.
         */
        async.AsyncResult<List<Surface>> getSurfaces(List<surface.DeferredSurface> deferrableSurfaces,
                                                     long nanoseconds);

        /**
         * Opens the session with parameters.
         *
         * @param camera        the camera device to create the session.
         * @param sessionConfig the {@link compat.SessionSetup} to create the session.
         * @param surfaces      surfaces corresponding to the output configurations.
         */
        async.AsyncResult<Void> openSession(CameraDevice camera,
                                            compat.SessionSetup sessionConfig,
                                            List<surface.DeferredSurface> surfaces);
    }

    public final SessionOpener opener;

    /**
     * Creates the CaptureSessionHolder with a {@link SessionOpener}.
     */
    public CaptureSessionHolder(SessionOpener opener) {
        this.opener = opener;
    }

    /**
     * Returns the status of whether the {@link SessionOpener} has been closed.
     */
    public boolean isReady() {
        // True exactly when the opener reports itself closed.
        return opener.isClosed();
    }


    public static class Builder {

        /**
         * A set, so adding the same quirk twice has no effect.
         */
        public final Set<String> quirks = new HashSet<>();

        public final Executor executor;

        public final ScheduledExecutorService scheduler;

        public final Handler handler;

        public final SessionRepository repository;


        public Builder(
                Executor executor,
                ScheduledExecutorService scheduler,
                Handler handler,
                SessionRepository repository,
                int level) {
            this.executor = executor;
            this.scheduler = scheduler;
            this.handler = handler;
            this.repository = repository;

            // both workarounds apply only at level 2
            if (level == 2) {
                quirks.add("deferrableSurface_close");
            }

            if (level == 2) {
                quirks.add("wait_for_request");
            }
        }

        public CaptureSessionHolder build() {
            // No quirks (any level but 2) gives the basic opener. Otherwise the quirk opener
            // receives the collected set with the same repository, executors and handler.
            if (quirks.isEmpty()) {
                return new CaptureSessionHolder(new BasicSessionOpener(repository, executor,
                        scheduler, handler));
            }
            return new CaptureSessionHolder(
                    new QuirkSessionOpener(quirks, repository, executor, scheduler, handler));
        }
    }

}
