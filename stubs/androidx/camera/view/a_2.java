// Stand-in for CameraX's preview stream state observer: keeps the last state it was given.
package androidx.camera.view;

public class a_2 {

    public PreviewView.StreamState state;

    public void a(PreviewView.StreamState s) {
        state = s;
    }
}
