/*
 * A Robolectric test that registers one back camera with the shadow CameraManager and then opens
 * MagnifierActivity with the camera permission already granted. It checks that the permission tip
 * is hidden, and that moving the seek bar to 50 sets CameraX's zoom ratio to 5.5. The screen size
 * qualifier and the camera characteristics are set so CameraX can initialise and bind a preview
 * inside the test. Real sleeps between looper idles give CameraX's background setup time to finish
 * before the zoom is changed.
 */
package com.lansadex.module_tools

import android.Manifest
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Range
import android.util.Size
import androidx.camera.lifecycle.ProcessCameraProvider
import android.view.View
import android.widget.SeekBar
import com.dratevio.app.R
import com.lansadex.module_tools.feature.MagnifierActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class MagnifierTest {

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi") // CameraX wants a screen no smaller than its preview
    fun grantedCameraHidesTheTipAndTheSeekBarZooms() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the activity is built, so layout_tip is already GONE on first layout.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the host's camera: one back camera that zooms 1x to 10x
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1f, 10f))
            val sizes = StreamConfigurationMapBuilder.newBuilder()
            for (format in 0x21..0x23) sizes.addOutputSize(format, Size(640, 480)) // the HAL's JPEG, private and YUV
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        }
        // The camera is added as id "0" before the activity starts, so CameraX finds it when the
        // activity starts it up.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        val magnifier = Robolectric.buildActivity(MagnifierActivity::class.java).setup().get()
        assertEquals(View.GONE, magnifier.findViewById<View>(R.id.layout_tip).visibility)
        // Fifty rounds of looper idle plus a 50 ms real sleep, about 2.5 s, let CameraX finish
        // binding before the seek bar moves.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // The expected 5.5 lies halfway through the 1x to 10x range: 1 + 0.5 × (10 − 1) = 5.5.
        magnifier.findViewById<SeekBar>(R.id.seek_bar).progress = 50
        shadowOf(Looper.getMainLooper()).idle()
        // single() also asserts that CameraX sees exactly the one camera added above.
        val camera = ProcessCameraProvider.getInstance(app).get().availableCameraInfos.single()
        assertEquals(5.5f, camera.zoomState.value!!.zoomRatio)
    }
}
