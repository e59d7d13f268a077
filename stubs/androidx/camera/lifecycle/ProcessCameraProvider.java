// Stand-in for CameraX's ProcessCameraProvider on a device without a camera: the provider future
// completes at once and binding only records the use cases, so the preview stays blank.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    // One provider per process, as there is one camera system.
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    /** The use cases bound so far; unbindAll empties it. */
    public final List<Preview> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(INSTANCE));
    }

    public void unbindAll() {
        bound.clear();
    }

    /**
     * Unlike CameraX, whose bindToLifecycle returns a Camera and ties the use cases to the owner's
     * lifecycle, this stub returns nothing and ignores owner and selector.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Preview... useCases) {
        for (Preview useCase : useCases) {
            bound.add(useCase);
        }
    }
}
