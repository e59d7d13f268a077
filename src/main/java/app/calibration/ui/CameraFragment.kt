/*
 * Shows a camera preview and starts camera binding once the preview is ready. onCreateView
 * inflates the layout, and onStart looks up the PreviewView and creates a single-thread executor.
 * onStart also waits for the view finder's layout and then calls bindCamera. bindCamera requests
 * the process-wide camera provider and hands the fragment and the pending future to a
 * CameraCallback on the main thread. A display listener is registered in onViewCreated and removed
 * in onDestroyView, where the executor is also shut down.
 */
package app.calibration.ui

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import camera.CameraCallback
import com.valnolix.winkelmesser.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraFragment : Fragment() {

    private lateinit var viewFinder: PreviewView
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var cameraSelector: CameraSelector? = null
    private var cameraProvider: ProcessCameraProvider? = null

    private var cameraExecutor: ExecutorService? = null

    /**
     * Lazy, so requireContext is first called from onViewCreated, when the fragment is attached
     * and a context exists.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }


    @SuppressLint("UnsafeOptInUsageError")
    override fun onStart() {
        super.onStart()
        // The cast requires the root of fragment_camera to be a ConstraintLayout, otherwise a
        // ClassCastException is thrown.
        val container = view as ConstraintLayout
        viewFinder = container.findViewById(R.id.view_finder)!!
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Bind the camera once the view finder has been laid out and is attached to a display
        viewFinder.run {
            doOnLayout {
                // If the view is laid out but not yet attached to a display, display is null, so
                // let skips bindCamera and no provider is requested in this pass.
                display?.displayId?.let { bindCamera(this@CameraFragment) }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null handler makes the callbacks arrive on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        cameraExecutor?.shutdown()
        // Pairs with the registration in onViewCreated, so each created view registers the
        // listener once and unregisters it once.
        displayManager.unregisterDisplayListener(displayListener)
    }

    /**
     * Every callback is empty.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
    }



    companion object {
        const val defaultFlag = 0

        /**
         * Requests the camera provider and continues on the main thread once it is available.
         */
        fun bindCamera(fragment: CameraFragment) {
            // The future completes asynchronously, and addListener runs the callback on the main
            // executor once the provider is available.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(fragment.requireContext())
            cameraProviderFuture.addListener(
                CameraCallback(fragment, cameraProviderFuture),
                ContextCompat.getMainExecutor(fragment.requireContext())
            )
        }

    }
}
