/*
 * Robolectric tests of the score module. They cover saving a soccer game and finding it under the
 * record tab, refusing a save without team 1's name, clearing records through the dialog, penalty
 * rows in soccer, and verdict rows plus timer reset on the generic scoreboard. The tests share the
 * Room database from ScoreDatabase.getInstance, so they compare counts or search for a unique name
 * rather than assume an empty table. waitUntil lets Room's background work and the paused main
 * looper both make progress before a check.
 */
package com.galvivex.module_score

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.dratevio.app.MainActivity
import com.galvivex.module_score.room.ScoreDatabase
import com.galvivex.module_score.room.ScoreEntity
import com.galvivex.module_score.ui.activity.OtherScoreIndicatorActivity
import com.galvivex.module_score.ui.activity.SoccerScoreIndicatorActivity
import com.galvivex.module_score.ui.base2.Base2RecordActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScoreTest {

    /**
     * A getter, so getInstance is asked again on every use of dao.
     */
    private val dao get() = ScoreDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao()

    /**
     * Blocks the test thread for the Flow's first emission only, meaning the rows stored at that
     * moment.
     */
    private fun records() = runBlocking { dao.queryAllScore().first() }

    /** Lets Room's threads and the main looper run until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // Runs up to 100 rounds of 50 ms looper time plus 50 ms real sleep, about 5 s of wall
        // time. Only then does the final assert fail with "condition not met".
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue("condition not met", condition())
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The tv_score texts of the list's rows, as they are drawn. */
    private fun Activity.rows(): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rv = findViewById<RecyclerView>(R.id.rv)
        // Only rows laid out as the list's children are read; rows outside the drawn area do not
        // appear.
        return (0 until rv.childCount).map { (rv.getChildAt(it).findViewById<TextView>(R.id.tv_score)).text.toString() }
    }

    /**
     * Searches depth first for a TextView whose text equals the given string exactly, going into
     * nested groups.
     */
    private fun ViewGroup.hasText(text: String): Boolean = (0 until childCount).any {
        when (val child = getChildAt(it)) {
            is TextView -> child.text.toString() == text
            is ViewGroup -> child.hasText(text)
            else -> false
        }
    }

    @Test
    fun soccerGameSavedWithTwoNamesShowsInRecords() {
        val soccer = Robolectric.buildActivity(SoccerScoreIndicatorActivity::class.java).setup().get()
        // The nanoTime suffix makes team 1's name unique, so its row can be found among records
        // that other tests left in the database.
        soccer.findViewById<TextView>(R.id.et_team1).text = "红队${System.nanoTime()}"
        soccer.findViewById<TextView>(R.id.et_team2).text = "蓝队"
        val team1 = soccer.text(R.id.et_team1)
        soccer.click(R.id.iv_add_score1)
        soccer.click(R.id.iv_add_score1)
        // Two adds make the score 2 : 0. A successful save toasts 保存成功 and finishes the activity.
        soccer.click(R.id.tv_save)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(soccer.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab id comes from the app module's R, not this module's.
        main.click(com.dratevio.app.R.id.tab_record)
        val rv = main.findViewById<RecyclerView>(R.id.rv)
        waitUntil { rv.hasText(team1) }
        // Rows are matched by team 1's text, not by position; the first row that contains it is
        // checked.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { (it as ViewGroup).hasText(team1) }
        assertEquals("足球", row.findViewById<TextView>(R.id.tv_type).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.tv_score1).text.toString())
        assertEquals("0", row.findViewById<TextView>(R.id.tv_score2).text.toString())
        assertEquals("蓝队", row.findViewById<TextView>(R.id.tv_team2).text.toString())
    }

    @Test
    fun saveWithEmptyTeamNameStoresNothing() {
        // Counts are compared instead of expecting zero, because other tests insert into the same
        // database.
        val before = records().size
        val soccer = Robolectric.buildActivity(SoccerScoreIndicatorActivity::class.java).setup().get()
        soccer.findViewById<TextView>(R.id.et_team2).text = "蓝队"
        soccer.click(R.id.tv_save)
        assertEquals("请输入队名1", ShadowToast.getTextOfLatestToast())
        assertFalse(soccer.isFinishing)
        // Gives any stray background insert time to land before the count is read again.
        Thread.sleep(200)
        assertEquals(before, records().size)
    }

    @Test
    fun clearingThroughTheDialogEmptiesTheRecords() {
        // Seeds one record, 甲 vs 乙, straight through the DAO so the clear has something to remove.
        runBlocking { dao.insertScore(ScoreEntity(null, "篮球", "01:00", "2026-12-24", "甲", "乙", "3", "1")) }
        val activity = Robolectric.buildActivity(Base2RecordActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        waitUntil { rv.hasText("甲") }
        activity.click(R.id.tv_clear)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_delete).performClick()
        assertFalse(dialog.isShowing)
        // After the clear, the table is empty and the list is down to one child that contains
        // iv_create.
        waitUntil { records().isEmpty() && rv.childCount == 1 && rv.getChildAt(0).findViewById<View>(R.id.iv_create) != null }
    }

    @Test
    fun soccerPenaltyTalliesFollowTheToggle() {
        val soccer = Robolectric.buildActivity(SoccerScoreIndicatorActivity::class.java).setup().get()
        soccer.click(R.id.iv_add_score1)
        soccer.click(R.id.iv_add_score1)
        soccer.click(R.id.iv_add_score2)
        // iv_dian_qiu shows the penalty list (rv), and tv_reset hides it again.
        soccer.click(R.id.iv_dian_qiu)
        assertEquals(View.VISIBLE, soccer.findViewById<View>(R.id.rv).visibility)
        soccer.click(R.id.iv_add_score2)
        soccer.click(R.id.iv_reduce_score1)
        soccer.click(R.id.iv_reduce_score1)
        // Before the toggle the board reads 2 : 1. After it, one add for team 2 and two reductions
        // for team 1 leave the board at 0 and 2. The list holds two rows, 2:1 then 0:1.
        assertEquals(listOf("2:1", "0:1"), soccer.rows())
        assertEquals("0", soccer.text(R.id.tv_score1))
        assertEquals("2", soccer.text(R.id.tv_score2))
        soccer.click(R.id.tv_reset)
        assertEquals(View.GONE, soccer.findViewById<View>(R.id.rv).visibility)
        soccer.click(R.id.iv_dian_qiu)
        // After a reset, toggling again shows two rows, both back at 0:0.
        assertEquals(listOf("0:0", "0:0"), soccer.rows())
    }

    @Test
    fun otherVerdictsListScoresAndResetClearsBoardAndTimer() {
        val other = Robolectric.buildActivity(OtherScoreIndicatorActivity::class.java).setup().get()
        other.click(R.id.iv_add_score1)
        other.click(R.id.iv_reduce_score2)
        // The reduction on team 2 at 0 leaves it at 0, as the first verdict row, 1 : 0, shows. The
        // second verdict, after team 2's add, records 1 : 1.
        other.click(R.id.iv_pan_jue)
        other.click(R.id.iv_add_score2)
        other.click(R.id.iv_pan_jue)
        assertEquals(listOf("1 : 0", "1 : 1"), other.rows())
        other.click(R.id.tv_start)
        assertEquals("暂停", other.text(R.id.tv_start))
        // Sixty-five one-second steps of looper time give 65 s, shown as 01:05. No real sleep is
        // needed, because this timer follows the looper's time.
        repeat(65) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals("01:05", other.text(R.id.tv_time))
        // Reset empties the verdict list, zeroes the score, puts the label back to 开始 and the time
        // to 00:00.
        other.click(R.id.tv_reset)
        assertEquals(emptyList<String>(), other.rows())
        assertEquals("0", other.text(R.id.tv_score1))
        assertEquals("开始", other.text(R.id.tv_start))
        assertEquals("00:00", other.text(R.id.tv_time))
    }
}
