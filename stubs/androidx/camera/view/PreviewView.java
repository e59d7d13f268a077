// Stand-in for CameraX's PreviewView: a plain empty View, since there is no camera to show.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.Preview;

public class PreviewView extends View {

    public enum StreamState {
        IDLE,
        STREAMING
    }

    /**
     * Supplies no surface, unlike CameraX's PreviewView, whose provider answers each surface
     * request.
     */
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
