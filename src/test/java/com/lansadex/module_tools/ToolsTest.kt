/*
 * Robolectric tests of the tool screens. They cover the loan result and its empty-field toast, the
 * bullet text and its animation, the count-up timer's pause and reset, the clock preview's format,
 * the compass heading from simulated sensor readings, and the compass's location line. KnownPlaces
 * replaces Geocoder's lookup with a static list, so an address can be served without a network
 * service. The location test then polls the main looper with real sleeps, because the address
 * arrives off the main thread.
 */
package com.lansadex.module_tools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dratevio.app.R
import com.lansadex.module_tools.feature.ClockPreviewActivity
import com.lansadex.module_tools.feature.CompassActivity
import com.lansadex.module_tools.feature.TimerActivity
import com.lansadex.module_tools_calculator.feature.loan.LoanCalculateActivity
import com.module.bullet.ui.BulletScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Sets text on any TextView, which includes the EditText fields.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun loanGivesEqualInstalmentsAndRefusesAnEmptyField() {
        val loan = Robolectric.buildActivity(LoanCalculateActivity::class.java).setup().get()
        loan.type(R.id.et_principal, "1000000")
        loan.type(R.id.et_rate, "4.9")
        loan.click(R.id.tv_calculate)
        // With et_years still empty, the click is refused with the toast before any result is
        // written.
        assertEquals("请输入贷款金额、年利率和年限", ShadowToast.getTextOfLatestToast())
        loan.type(R.id.et_years, "30")
        loan.click(R.id.tv_calculate)
        // Principal 1,000,000 at 4.9% over 30 years gives these two results, each formatted to two
        // decimals.
        assertEquals("5307.27", loan.text(R.id.tv_monthly))
        assertEquals("910616.19", loan.text(R.id.tv_interest))
    }

    @Test
    fun bulletScreenScrollsTheSentText() {
        val bullet = Robolectric.buildActivity(BulletScreenActivity::class.java).setup().get()
        // An empty field is refused with the toast.
        bullet.click(R.id.tv_send)
        assertEquals("请输入弹幕内容", ShadowToast.getTextOfLatestToast())
        bullet.type(R.id.et_content, "生日快乐")
        bullet.click(R.id.tv_send)
        assertEquals("生日快乐", bullet.text(R.id.tv_bullet))
        // Checks only that an animation is attached, not how the view moves.
        assertNotNull(bullet.findViewById<View>(R.id.tv_bullet).animation)
    }

    @Test
    fun timerCountsPausesAndResets() {
        val timer = Robolectric.buildActivity(TimerActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        timer.click(R.id.tv_start)
        // Three seconds of looper time pass, then the second click pauses the timer and restores
        // the 开始 label.
        repeat(3) { looper.idleFor(Duration.ofSeconds(1)) }
        timer.click(R.id.tv_start)
        assertEquals("开始", timer.text(R.id.tv_start))
        // Five more seconds while paused leave the display at 00:03.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("00:03", timer.text(R.id.tv_time))
        timer.click(R.id.tv_reset)
        assertEquals("00:00", timer.text(R.id.tv_time))
    }

    @Test
    fun clockPreviewShowsTheTime() {
        val preview = Robolectric.buildActivity(ClockPreviewActivity::class.java).setup().get()
        // Checks only the hh:mm:ss shape, since the actual time changes from run to run.
        assertTrue(preview.text(R.id.tv_time).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun compassTurnsToTheHeadingAndIgnoresSmallTurns() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        // Both sensors are added before the activity is built, so they already exist when it sets
        // itself up.
        shadowOf(sensors).addSensor(accelerometer)
        shadowOf(sensors).addSensor(magnetic)
        val compass = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        // lying flat; the field's horizontal part points at the given heading's north
        fun face(degrees: Double, times: Int = 1) = repeat(times) {
            val rad = Math.toRadians(degrees)
            for ((sensor, values) in listOf(
                accelerometer to floatArrayOf(0f, 0f, 9.81f),
                magnetic to floatArrayOf((-20 * Math.sin(rad)).toFloat(), (20 * Math.cos(rad)).toFloat(), -40f),
            )) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build())
            }
        }
        face(90.0)
        assertEquals("东", compass.text(R.id.tv_compass))
        assertEquals("90°", compass.text(R.id.tv_value))
        assertNotNull(compass.findViewById<View>(R.id.iv_compass).animation)
        // Twenty readings at 92° leave the shown value at 90°: a 2° turn does not update the
        // display.
        face(92.0, 20)
        assertEquals("90°", compass.text(R.id.tv_value))
        // A heading of 200° reads as 南.
        face(200.0, 20)
        assertEquals("南", compass.text(R.id.tv_compass))
    }

    /** The geocoder answers from a list of known places; none is served here. */
    @Implements(Geocoder::class)
    class KnownPlaces {
        /**
         * Returns the stored addresses whose latitude and longitude equal the query exactly, at
         * most maxResults of them, or an empty list when none match.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            addresses.filter { it.latitude == latitude && it.longitude == longitude }.take(maxResults)

        companion object {
            // Static, so entries added in one test stay for any later test in the same class
            // loader; nothing removes them.
            val addresses = mutableListOf<Address>()
        }
    }

    @Test
    @Config(shadows = [KnownPlaces::class])
    fun compassAsksForLocationAndShowsTheTrimmedAddress() {
        val app = RuntimeEnvironment.getApplication()
        val compass = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        // Without the permission, the no-permission hint shows, and tapping layout_location asks
        // for ACCESS_FINE_LOCATION.
        assertEquals(View.VISIBLE, compass.findViewById<View>(R.id.tv_location_no_permission).visibility)
        compass.click(R.id.layout_location)
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(compass).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is enabled and given a location, so a last known location exists. The address is
        // registered at the same coordinates, so KnownPlaces' exact match finds it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.54
            longitude = 113.93
        })
        KnownPlaces.addresses += Address(Locale.CHINA).apply {
            setAddressLine(0, "广东省深圳市南山区科技园")
            latitude = 22.54
            longitude = 113.93
        }
        // A second activity is built after the grant, because the first one only ever saw the
        // permission as missing.
        val granted = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        // Polls up to 100 times with 20 ms real sleeps, about 2 s, while the address comes back
        // from another thread.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (granted.text(R.id.tv_location).isNotEmpty()) return@repeat
            Thread.sleep(20)
        }
        // The registered address line is shown trimmed. The coordinates 113.93 and 22.54 show to
        // one decimal place.
        assertEquals("广东省深圳市南山区", granted.text(R.id.tv_location))
        assertEquals(View.VISIBLE, granted.findViewById<View>(R.id.tv_location).visibility)
        assertEquals("经度:113.9", granted.text(R.id.tv_longitude))
        assertEquals("纬度:22.5", granted.text(R.id.tv_latitude))
    }
}
