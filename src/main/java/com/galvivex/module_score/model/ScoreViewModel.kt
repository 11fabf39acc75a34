/*
 * Reads and writes the score records, and runs the scoreboards' count-up timer.
 */
package com.galvivex.module_score.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galvivex.module_score.room.ScoreDatabase
import com.galvivex.module_score.room.ScoreEntity
import com.lansadex.lib_base.app.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScoreViewModel(application: Application) : BaseViewModel(application) {

    private val dao by lazy { ScoreDatabase.getInstance(application).getDao() }

    /** Writes outlive the screen, which finishes right after a save. */
    private val writes = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The elapsed time as mm:ss. */
    val time = MutableLiveData("00:00")
    private var seconds = 0
    private var timerJob: Job? = null
    val isTimerRunning get() = timerJob != null

    /** Calls back with every list of records, again after each change. */
    fun getAllScoreRecord(onRecords: (List<ScoreEntity>) -> Unit) {
        viewModelScope.launch { dao.queryAllScore().collect { onRecords(it) } }
    }

    fun insertScore(entity: ScoreEntity) {
        writes.launch { dao.insertScore(entity) }
    }

    fun clearAllScore() {
        writes.launch { dao.clearScore() }
    }

    fun startTimer() {
        if (timerJob != null) return
        timerJob = viewModelScope.launch {
            while (true) {
                delay(1000)
                seconds++
                time.value = "%02d:%02d".format(seconds / 60, seconds % 60)
            }
        }
    }

    fun pauseTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /** Stops the timer and sets it back to 00:00. */
    fun stopTimer() {
        pauseTimer()
        seconds = 0
        time.value = "00:00"
    }
}
