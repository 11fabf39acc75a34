/*
 * Binds the back camera's preview to the view for the activity's lifetime, and lets a seek bar set
 * the zoom ratio from min to max.
 */
package com.lansadex.module.camera

import android.widget.SeekBar
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Construction starts binding the camera in the background, and camera stays null until the
 * provider is ready.
 */
class CameraXLoader(private val activity: FragmentActivity, private val previewView: PreviewView) {

    private var camera: Camera? = null

    init {
        val providerFuture = ProcessCameraProvider.getInstance(activity)
        // The listener runs on the main thread once the provider future completes.
        providerFuture.addListener({
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val provider = providerFuture.get()
            // unbindAll clears any use cases bound earlier on the shared provider, so only this
            // preview stays bound.
            provider.unbindAll()
            // Bound to the activity's lifecycle, the camera starts and stops with the activity.
            camera = provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview)
        }, ContextCompat.getMainExecutor(activity))
    }

    fun setupZoomControls(min: Float, max: Float, seekBar: SeekBar) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps progress linearly from min to max. For example, with min 1, max 5, bar.max
                // 100 and progress 25, the ratio is 1 + 4 × 25 / 100 = 2.0; changes made before
                // the camera is bound are ignored.
                camera?.cameraControl?.setZoomRatio(min + (max - min) * progress / bar.max)
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
    }
}
