/*
 * The plain two-team scoreboard: scores, timer, reset and save under its type.
 */
package com.galvivex.module_score.ui.activity

import android.widget.Toast
import com.galvivex.module_score.databinding.ScoreActivityNormalBinding
import com.galvivex.module_score.room.ScoreEntity
import com.lansadex.lib_base.utils.DateTimeUtils
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

/**
 * The class is open so that a subclass, such as the basketball board, changes only type and keeps
 * this layout and its behaviour.
 */
open class NormaScoreIndicatorActivity :
    BaseScoreIndicatorActivity<ScoreActivityNormalBinding>(ScoreActivityNormalBinding::inflate) {

    /** The record type the game is saved under. */
    open val type = "计分器"

    override fun initView() {
        setRootStatusBarPadding()
        // initView runs from onCreate, after construction, so a subclass's overriding type is
        // already set here.
        binding.tvTitle.text = type
        initTimeCountUp(binding.tvTime)
        binding.ivAddScore1.setOnClickListener { addScore(binding.tvScore1) }
        binding.ivAddScore2.setOnClickListener { addScore(binding.tvScore2) }
        binding.ivReduceScore1.setOnClickListener { reduceScore(binding.tvScore1) }
        binding.ivReduceScore2.setOnClickListener { reduceScore(binding.tvScore2) }
        binding.tvStart.setOnClickListener { startOrPauseTimer(binding.tvStart) }
        // Reset sets the timer back to 00:00, both scores to 0 and the start label to the text
        // that startOrPauseTimer shows while paused, so the next tap starts the timer.
        binding.tvReset.setOnClickListener {
            model.stopTimer()
            binding.tvScore1.text = "0"
            binding.tvScore2.text = "0"
            binding.tvStart.text = "开始"
        }
        binding.tvSave.setOnClickListener { save() }
    }

    override fun onResume() {
        super.onResume()
        // The ad is loaded into binding.ad on each resume, and it is released again in onDestroy.
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
    }

    private fun save() {
        // Both team names must be filled in, and whitespace alone counts as blank; the time and
        // the scores are saved exactly as the text shown.
        if (binding.etTeam1.text.isBlank()) {
            showToast("请输入队名1")
            return
        }
        if (binding.etTeam2.text.isBlank()) {
            showToast("请输入队名2")
            return
        }
        model.insertScore(
            ScoreEntity(
                null,
                type,
                binding.tvTime.text.toString(),
                DateTimeUtils.toDate(System.currentTimeMillis()),
                binding.etTeam1.text.toString(),
                binding.etTeam2.text.toString(),
                binding.tvScore1.text.toString(),
                binding.tvScore2.text.toString(),
            )
        )
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        // The insert runs on the view model's own IO scope, so finishing the screen at once does
        // not cancel it, and the toast appears before the write completes.
        finish()
    }
}
