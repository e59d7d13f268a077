// Stand-in for CameraX's Preview use case: it keeps the surface provider it is given; with no camera
// device no frame ever reaches it.
package androidx.camera.core;

public final class Preview {
    public interface SurfaceProvider {
    }

    public SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
