/*
 * Gets the provider from the future, then builds a Preview whose surface comes from the fragment's
 * view_finder and binds it to the back camera for the lifetime of the fragment's view. If the
 * provider cannot be obtained, or the fragment has no view, the run ends without binding anything.
 */
package camera;

import android.util.Log;
import android.view.View;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import app.calibration.ui.CameraFragment;

import com.google.common.util.concurrent.ListenableFuture;
import com.valnolix.winkelmesser.R;

import java.util.concurrent.ExecutionException;

/**
 * Runs once the camera provider is available: binds a back-camera preview into the fragment's
 * view finder.
 */
public final class CameraCallback implements Runnable {
    public final CameraFragment fragment;
    public final ListenableFuture<ProcessCameraProvider> future;

    public CameraCallback(CameraFragment fragment, ListenableFuture<ProcessCameraProvider> future) {
        this.fragment = fragment;
        this.future = future;
    }

    @Override
    public void run() {
        ProcessCameraProvider provider;
        try {
            provider = future.get();
        } catch (ExecutionException | InterruptedException e) {
            Log.e("CameraCallback", "No camera provider", e);
            return;
        }
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        PreviewView viewFinder = view.findViewById(R.id.view_finder);
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
        // Unbinding everything first keeps use cases from an earlier run from staying bound to the
        // camera next to the new preview.
        provider.unbindAll();
        // With the view lifecycle owner, the preview stops when the fragment's view is destroyed,
        // even if the fragment itself lives on.
        provider.bindToLifecycle(fragment.getViewLifecycleOwner(), CameraSelector.DEFAULT_BACK_CAMERA, preview);
    }
}
