/*
 * Shows a compass needle and the device's location. Accelerometer and magnetic-field events are
 * smoothed by `lowPassFilter` into two shared arrays. Each event rebuilds the rotation matrix and
 * azimuth, and the needle is animated only when the heading moves by more than `angleThreshold`.
 * Listeners are registered in `onResume` and removed in `onPause`. Location is fetched at once if
 * either location permission is already held; otherwise it is fetched only after tapping the
 * location area and granting permission.
 */
package com.lansadex.module_tools.feature

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Address
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.core.app.ActivityCompat
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.hide
import com.lansadex.lib_base.recycler.show
import com.lansadex.lib_base.utils.LoggerUtils
import com.lansadex.lib_base.utils.permission.PermissionUtils
import com.lansadex.module_tools.databinding.ToolsActivityCompassBinding
import com.lansadex.module_tools.utils.LocationUtils
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd
import kotlin.math.abs
import kotlin.math.roundToInt

class CompassActivity :
    BaseActivity<BaseViewModel, ToolsActivityCompassBinding>(ToolsActivityCompassBinding::inflate),
    SensorEventListener {

    /**
     * Set in `initView` and used by `onResume` and `onPause` to register and unregister this
     * listener.
     */
    private lateinit var sensorManager: SensorManager
    /**
     * `getDefaultSensor` returns null when the device has no such sensor, so both sensor fields
     * are nullable.
     */
    private var accelerometerSensor: Sensor? = null
    private var magneticFieldSensor: Sensor? = null

    /**
     * Both reading arrays hold filtered x, y, z values and start at zero, so early readings climb
     * toward the real value. After one event with input 10, the stored value is 3.
     */
    private val accelerometerReading = FloatArray(3)
    private val magneticFieldReading = FloatArray(3)
    private var smoothedAzimuthInDegrees: Float = 0f

    // 用于平滑传感器数据的低通滤波器系数
    private val alpha: Float = 0.3f


    /**
     * The angle the needle's last animation ended at, kept in the range [0, 360) after each
     * update.
     */
    private var currentDegree = 0f
    /**
     * Turns of 3° or less are ignored entirely: no animation and no text update.
     */
    private val angleThreshold = 3f // 角度阈值，用于抗抖动


    @SuppressLint("SetTextI18n")
    override fun initView() {
        setRootStatusBarPadding()
        // If sensor lookup fails, a toast is shown and both sensor fields stay null.
        runCatching {
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        }.onFailure {
            showToast("无法加载传感器")
        }

        // Location is requested immediately when fine or coarse permission is granted. Only when
        // both are missing does it wait for a tap on `layoutLocation`.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            binding.layoutLocation.setOnClickListener {
                PermissionUtils.doOnHasLocationPermission(this, onGranted = {
                    getLocation()
                })
            }
        } else {
            getLocation()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
    }

    /**
     * The address callback logs its fields, then switches to the main scope via `launchMain`
     * before touching views.
     */
    fun getLocation() {
        LocationUtils.getLocation(this,)
        { address ->
            LoggerUtils.d(
                """
                    地址${address.locality}
                    公共URL${address.url}
                    地国家名称${address.countryName}
                    功能名称${address.featureName}
                    电话号码${address.phone}
                    邮政编码${address.postalCode}
                    地址${address.getTrimmedAddress()}
                    前提${address.premises}
                """.trimIndent()
            )
            launchMain {
                binding.tvLocation.show()
                binding.tvLocationNoPermission.hide()
                // Coordinates are shown with one decimal, e.g. 116.397 becomes "116.4".
                binding.tvLongitude.text = "经度:${String.format("%.1f", address.longitude)}"
                binding.tvLatitude.text = "纬度:${String.format("%.1f", address.latitude)}"
                binding.tvLocation.text = address.getTrimmedAddress()
            }
        }
    }
    /**
     * Each candidate keeps everything up to and including its marker. For "广东省深圳市南山区科技园" the
     * district form is "广东省深圳市南山区", which already contains province and city. With no 区, 市 or 省 in
     * the first address line, `locality` is used, else an empty string.
     */
    fun Address.getTrimmedAddress(): String {
        val fullAddress = getAddressLine(0)!!

        // 截取到第一个 "区"（如果有）
        val district = fullAddress.substringBefore("区", missingDelimiterValue = "")
            .takeIf { it.isNotEmpty() }?.plus("区")

        // 截取到第一个 "市"（如果有）
        val city = fullAddress.substringBefore("市", missingDelimiterValue = "")
            .takeIf { it.isNotEmpty() }?.plus("市")

        // 截取到第一个 "省"（如果有）
        val province = fullAddress.substringBefore("省", missingDelimiterValue = "")
            .takeIf { it.isNotEmpty() }?.plus("省")

        // 按优先级返回：区 > 市 > 省 > locality（最低优先级）
        return district ?: city ?: province ?: locality ?: ""
    }

    override fun onResume() {
        super.onResume()
        // Both sensors deliver to `onSensorChanged` at the UI rate. The ad is reloaded on every
        // resume.
        sensorManager.registerListener(
            this,
            accelerometerSensor,
            SensorManager.SENSOR_DELAY_UI
        )
        sensorManager.registerListener(
            this,
            magneticFieldSensor,
            SensorManager.SENSOR_DELAY_UI
        )
        loadInformationFlowAd(binding.ad)
    }

    override fun onPause() {
        super.onPause()
        // Removes this listener from both sensors at once.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        val rotationMatrix = FloatArray(9)

        // Only the array for the sensor that fired is updated; the other keeps its last filtered
        // values.
        when (event.sensor.type) {
            Sensor.TYPE_MAGNETIC_FIELD -> lowPassFilter(event.values, magneticFieldReading)
            Sensor.TYPE_ACCELEROMETER -> lowPassFilter(event.values, accelerometerReading)
        }

        // `getRotationMatrix` returns false for unusable readings, in which case nothing on screen
        // changes.
        if (SensorManager.getRotationMatrix(rotationMatrix, null,
                accelerometerReading,
                magneticFieldReading)
        ) {
            val orientation = FloatArray(3)
            SensorManager.getOrientation(rotationMatrix, orientation)

            // `orientation[0]` is in radians, -π to π. After conversion it is shifted into [0,
            // 360), so -90° becomes 270°.
            val azimuthInDegrees =
                ((Math.toDegrees(orientation[0].toDouble()).toFloat()) + 360) % 360

            // Takes the shortest signed turn. With current 350 and azimuth 10, the raw difference
            // of -340 becomes +20, so the needle turns 20° instead of 340° back.
            var newDegree = azimuthInDegrees - currentDegree
            if (newDegree > 180f) {
                newDegree -= 360f
            } else if (newDegree < -180f) {
                newDegree += 360f
            }

            if (abs(newDegree) > angleThreshold) {
                val rotationAnimation = RotateAnimation(
                    currentDegree,
                    currentDegree + newDegree,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                rotationAnimation.duration = 250
                // `fillAfter` holds the rotated pose after the animation. The next animation
                // starts from `currentDegree`, which matches that pose.
                rotationAnimation.fillAfter = true
                binding.ivCompass.startAnimation(rotationAnimation)

                currentDegree += newDegree
                // This wraps back into range, e.g. 350 + 20 = 370 becomes 10, which is the same
                // visual angle.
                currentDegree = (currentDegree + 360) % 360

                // The direction text follows the needle angle, while the numeric value shows the
                // latest raw azimuth rounded.
                binding.tvCompass.text = getDirectionText(currentDegree)
                binding.tvValue.text = "${((azimuthInDegrees + 360) % 360).roundToInt()}°"
            }
        }
    }
    /**
     * 低通滤波器算法
     * output = output + alpha * (input - output)
     */
    private fun lowPassFilter(input: FloatArray, output: FloatArray) {
        for (i in input.indices) {
            // With alpha 0.3 and a steady input of 10 from 0, outputs go 3, then 5.1, then 6.57.
            // Larger alpha follows faster but smooths less.
            output[i] = output[i] + alpha * (input[i] - output[i])
        }
    }

    /**
     * 根据角度返回方向文本
     */
    private fun getDirectionText(azimuthInDegrees: Float): String {
        // Eight 45° sectors are centred on each direction, with north wrapping across 0. For
        // example, 100 gives "东" and 350 gives "北".
        val normalizedAzimuth = (azimuthInDegrees + 360) % 360

        return when (normalizedAzimuth) {
            in 337.5..360.0, in 0.0..<22.5 -> "北"
            in 22.5..<67.5 -> "东北"
            in 67.5..<112.5 -> "东"
            in 112.5..<157.5 -> "东南"
            in 157.5..<202.5 -> "南"
            in 202.5..<247.5 -> "西南"
            in 247.5..<292.5 -> "西"
            in 292.5..<337.5 -> "西北"
            else -> "N/A"
        }
    }

    /**
     * Accuracy changes are not used; every reading is trusted as delivered.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // 可以忽略
    }
}
