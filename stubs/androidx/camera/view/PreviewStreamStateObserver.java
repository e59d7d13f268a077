// Stand-in for CameraX's preview stream state observer: keeps the last state it was given.
package androidx.camera.view;

public class PreviewStreamStateObserver {

    public PreviewView.StreamState state;

    public void updatePreviewStreamState(PreviewView.StreamState s) {
        state = s;
    }
}
