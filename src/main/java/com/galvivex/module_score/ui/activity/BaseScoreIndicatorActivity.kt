/*
 * Shared part of the scoreboards: the count-up timer and the score buttons.
 */
package com.galvivex.module_score.ui.activity

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.galvivex.module_score.model.ScoreViewModel
import com.lansadex.lib_base.app.BaseActivity

abstract class BaseScoreIndicatorActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) :
    BaseActivity<ScoreViewModel, VB>(inflate, ScoreViewModel::class.java) {

    /** Shows the elapsed time in the view, starting at 00:00. */
    fun initTimeCountUp(textView: TextView) {
        model.time.observe(this) { textView.text = it }
    }

    /** Starts or pauses the timer; the label names what a tap does next. */
    fun startOrPauseTimer(textView: TextView) {
        if (model.isTimerRunning) {
            model.pauseTimer()
            textView.text = "开始"
        } else {
            model.startTimer()
            textView.text = "暂停"
        }
    }

    fun addScore(textView: TextView) {
        textView.text = (score(textView) + 1).toString()
    }

    fun reduceScore(textView: TextView) {
        textView.text = maxOf(score(textView) - 1, 0).toString()
    }

    private fun score(textView: TextView) = textView.text.toString().toIntOrNull() ?: 0
}
