/*
 * A count-up timer: start, pause and reset, on the scoreboards' timer.
 */
package com.lansadex.module_tools.feature

import com.galvivex.module_score.ui.activity.BaseScoreIndicatorActivity
import com.lansadex.module_tools.databinding.ToolsActivityTimerBinding

/**
 * The base scoreboard activity supplies the counting, the display and the start/pause toggle; this
 * screen only wires its own buttons to them.
 */
class TimerActivity : BaseScoreIndicatorActivity<ToolsActivityTimerBinding>(ToolsActivityTimerBinding::inflate) {

    override fun initView() {
        setRootStatusBarPadding()
        initTimeCountUp(binding.tvTime)
        binding.tvStart.setOnClickListener { startOrPauseTimer(binding.tvStart) }
        // Reset stops the model's timer and then sets the start label back to 开始 itself; the timer
        // test expects tv_time to read 00:00 afterwards.
        binding.tvReset.setOnClickListener {
            model.stopTimer()
            binding.tvStart.text = "开始"
        }
    }
}
