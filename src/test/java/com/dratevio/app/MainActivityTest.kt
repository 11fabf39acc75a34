/*
 * Robolectric tests of the launcher. They cover the tools home's date line and seconds clock, the
 * bottom tabs that swap fragments in fl_content, and each home icon starting its tool. The clock
 * checks sleep one real second before advancing the paused main looper, because the clock reads
 * wall time, not the looper's clock. The tab test also checks that the home clock stops writing to
 * its old views once the tab changes.
 */
package com.dratevio.app

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.galvivex.module_score.ui.MainFragment
import com.galvivex.module_score.ui.RecordFragment
import com.galvivex.module_score.ui.base2.Base2MainActivity
import com.lansadex.module_tools.feature.ClockPreviewActivity
import com.lansadex.module_tools.feature.CompassActivity
import com.lansadex.module_tools.feature.MagnifierActivity
import com.lansadex.module_tools.feature.TimerActivity
import com.lansadex.module_tools_calculator.feature.loan.LoanCalculateActivity
import com.module.bullet.ui.BulletScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherShowsToolsHomeWithDateAndTickingClock() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val date = activity.findViewById<TextView>(R.id.tv_date).text.toString()
        val weekDay = SimpleDateFormat("EEEE", Locale.CHINA).format(Date())
        // The expected text is the weekday in Chinese, a space, then the date as yyyy年MM月dd日, both
        // taken from the same moment the test runs.
        assertEquals("$weekDay ${SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date())}", date)
        val second = activity.findViewById<TextView>(R.id.tv_second)
        val before = second.text.toString()
        // Seconds are shown zero-padded to two characters.
        assertEquals(2, before.length)
        Thread.sleep(1000) // the clock reads the wall time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertNotEquals(before, second.text.toString())
    }

    @Test
    fun tabsShowScoreboardsAndRecords() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<FrameLayout>(R.id.fl_content).id
        val homeSecond = activity.findViewById<TextView>(R.id.tv_second)
        activity.findViewById<TextView>(R.id.tab_score).performClick()
        // Clicking tab_score puts MainFragment into fl_content.
        assertTrue(activity.supportFragmentManager.findFragmentById(content) is MainFragment)
        val left = homeSecond.text.toString()
        Thread.sleep(1000) // the home's clock must not tick once its view is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The home's seconds view is held by reference from before the switch; a clock that still
        // wrote to it would change this text and fail the check.
        assertEquals(left, homeSecond.text.toString())
        activity.findViewById<TextView>(R.id.tab_record).performClick()
        assertTrue(activity.supportFragmentManager.findFragmentById(content) is RecordFragment)
    }

    @Test
    fun homeIconsOpenTheirTools() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each entry pairs a home view id with the activity its click must start.
        // nextStartedActivity takes the started intent off the queue, so each check sees only its
        // own click's start. A click that starts nothing yields null, and the !! throws.
        mapOf(
            R.id.tv_full to ClockPreviewActivity::class.java,
            R.id.iv_scdm to BulletScreenActivity::class.java,
            R.id.iv_znz to CompassActivity::class.java,
            R.id.iv_fdj to MagnifierActivity::class.java,
            R.id.iv_fdjsq to LoanCalculateActivity::class.java,
            R.id.iv_jfb to Base2MainActivity::class.java,
            R.id.iv_jsq to TimerActivity::class.java,
        ).forEach { (id, target) ->
            activity.findViewById<android.view.View>(id).performClick()
            assertEquals(target.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
