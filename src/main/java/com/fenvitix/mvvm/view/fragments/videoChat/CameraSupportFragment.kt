/*
 * Binds a front-camera preview for subclasses. The camera provider is fetched asynchronously and
 * then, on the main thread, tied to the view lifecycle.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A fragment that shows the front camera in a preview view for as long as its view lives.
 */
abstract class CameraSupportFragment : Fragment() {

    private val TAG = javaClass.simpleName

    fun bindCameraToPreview(previewView: PreviewView) {
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            try {
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val provider = providerFuture.get()
                // Unbinding first drops use cases bound earlier, so calling this again does not
                // stack previews.
                provider.unbindAll()
                // Because the camera is tied to the view lifecycle, it stops when the view is
                // destroyed. If the view is already gone or there is no front camera, this throws
                // and the error is logged below.
                provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview)
            } catch (e: Exception) {
                Log.e(TAG, "bindCameraToPreview: ${Log.getStackTraceString(e)}")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
