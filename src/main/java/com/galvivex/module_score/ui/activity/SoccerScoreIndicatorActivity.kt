/*
 * Runs a soccer scoreboard screen. Plus and minus buttons change each team's visible score through
 * the base class, and each tap also updates one of two side tallies, chosen by the isDianQiu
 * toggle. Those tallies are rebuilt into a two-row list shown in rv, which the ivDianQiu button
 * shows or hides. A base-class timer runs on tvTime, and reset clears every score and the toggle.
 * Save stores the team names, time and visible scores as a ScoreEntity, then closes the screen.
 */
package com.galvivex.module_score.ui.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.galvivex.module_score.R
import com.galvivex.module_score.databinding.ScoreActivitySoccerBinding
import com.galvivex.module_score.databinding.ScoreItemSoccerBinding
import com.galvivex.module_score.room.ScoreEntity
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.recycler.hide
import com.lansadex.lib_base.recycler.show
import com.lansadex.lib_base.utils.DateTimeUtils
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class SoccerScoreIndicatorActivity : BaseScoreIndicatorActivity<ScoreActivitySoccerBinding>(
    ScoreActivitySoccerBinding::inflate
) {

    /**
     * Chooses which pair of tallies setDianQiuScore changes; it starts false and reset sets it
     * false again.
     */
    private var isDianQiu: Boolean = false
    /**
     * These four counters are kept apart from the tvScore texts; only setDianQiuScore and reset
     * change them, and save does not read them.
     */
    private var dianQiuScore1 = 0
    private var dianQiuScore2 = 0
    private var noDianQiuScore1 = 0
    private var noDianQiuScore2 = 0

    /**
     * Row 0 holds the noDianQiu tallies and row 1 the dianQiu tallies, as "team1:team2" text; both
     * start at "0:0".
     */
    private val scoreList: MutableList<Pair<Int, String>> by lazy {
        mutableListOf(
            Pair(R.mipmap.score_ic_zuqiu, "0:0"),
            Pair(R.mipmap.score_ic_zuqiu_dianqiu, "0:0")
        )
    }

    private val scoreAdapter: BindingRvAdapter<Pair<Int, String>, ScoreItemSoccerBinding> by lazy {
        object : BindingRvAdapter<Pair<Int, String>, ScoreItemSoccerBinding>() {
            override fun onBind(holder: BaseBindingHolder<ScoreItemSoccerBinding>, item: Pair<Int, String>) {
                holder.binding.ivImg.setImageResource(item.first)
                holder.binding.tvScore.text = item.second
            }

            override fun getItemBinding(parent: ViewGroup): ScoreItemSoccerBinding =
                ScoreItemSoccerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }

    override fun initView() {
        setRootStatusBarPadding()
        initTimeCountUp(binding.tvTime)
        initAdapter()
        // Each score button first updates the visible team score and then the tally for the
        // current mode, so both move on every tap.
        binding.ivAddScore1.setOnClickListener {
            addScore(binding.tvScore1)
            setDianQiuScore(0)
        }
        binding.ivAddScore2.setOnClickListener {
            addScore(binding.tvScore2)
            setDianQiuScore(1)
        }
        binding.ivReduceScore1.setOnClickListener {
            reduceScore(binding.tvScore1)
            setDianQiuScore(2)
        }
        binding.ivReduceScore2.setOnClickListener {
            reduceScore(binding.tvScore2)
            setDianQiuScore(3)
        }
        binding.tvStart.setOnClickListener {
            startOrPauseTimer(binding.tvStart)
        }
        binding.tvReset.setOnClickListener {
            reset()
        }
        binding.tvSave.setOnClickListener {
            save()
        }
        // Flips the mode and matches rv visibility to it; tallies already counted keep their
        // values.
        binding.ivDianQiu.setOnClickListener {
            isDianQiu = !isDianQiu
            if (isDianQiu) {
                binding.rv.show()
            } else {
                binding.rv.hide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on each resume requests the ad again whenever the screen returns to the
        // foreground.
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
    }

    private fun initAdapter() {
        binding.rv.adapter = scoreAdapter
        scoreAdapter.setNewData(scoreList)
    }

    // type: 0 = team 1 +1, 1 = team 2 +1, 2 = team 1 -1, otherwise team 2 -1
    private fun setDianQiuScore(type: Int) {
        // Example: with isDianQiu false, adding to team 1 twice and to team 2 once makes row 0
        // read "2:1"; after toggling on, one add for team 2 makes row 1 read "0:1". A minus at
        // zero leaves that tally at zero.
        if (isDianQiu) {
            when (type) {
                0 -> dianQiuScore1++
                1 -> dianQiuScore2++
                2 -> if (dianQiuScore1 > 0) dianQiuScore1--
                else -> if (dianQiuScore2 > 0) dianQiuScore2--
            }
        } else {
            when (type) {
                0 -> noDianQiuScore1++
                1 -> noDianQiuScore2++
                2 -> if (noDianQiuScore1 > 0) noDianQiuScore1--
                else -> if (noDianQiuScore2 > 0) noDianQiuScore2--
            }
        }
        // Both rows are rebuilt from the four counters on every call, so the order stays fixed:
        // the normal tally first, then the dianQiu tally.
        scoreList.clear()
        scoreList.addAll(
            listOf(
                Pair(R.mipmap.score_ic_zuqiu, "$noDianQiuScore1:$noDianQiuScore2"),
                Pair(R.mipmap.score_ic_zuqiu_dianqiu, "$dianQiuScore1:$dianQiuScore2")
            )
        )
        scoreAdapter.setNewData(scoreList)
    }

    @SuppressLint("SetTextI18n")
    private fun reset() {
        // Stops the base-class timer before clearing the scores, then sets the counters, list,
        // toggle and rv back to their starting state.
        model.stopTimer()
        binding.tvScore1.text = "0"
        binding.tvScore2.text = "0"
        binding.tvStart.text = "开始"
        isDianQiu = false
        noDianQiuScore1 = 0
        noDianQiuScore2 = 0
        dianQiuScore1 = 0
        dianQiuScore2 = 0
        scoreList.clear()
        scoreList.addAll(
            listOf(
                Pair(R.mipmap.score_ic_zuqiu, "$noDianQiuScore1:$noDianQiuScore2"),
                Pair(R.mipmap.score_ic_zuqiu_dianqiu, "$dianQiuScore1:$dianQiuScore2")
            )
        )
        scoreAdapter.setNewData(scoreList)
        binding.rv.hide()
    }

    private fun save() {
        // A blank team name stops the save with a toast, so a ScoreEntity is only built when both
        // names are filled in.
        if (binding.etTeam1.text.isBlank()) {
            showToast("请输入队名1")
            return
        }
        if (binding.etTeam2.text.isBlank()) {
            showToast("请输入队名2")
            return
        }
        // The saved scores are the tvScore texts, not the split tallies; the first argument is
        // passed as null.
        val entity = ScoreEntity(
            null,
            "足球",
            binding.tvTime.text.toString(),
            DateTimeUtils.toDate(System.currentTimeMillis()),
            binding.etTeam1.text.toString(),
            binding.etTeam2.text.toString(),
            binding.tvScore1.text.toString(),
            binding.tvScore2.text.toString()
        )
        // Insertion goes through the base-class model, and the success toast and finish come
        // directly after the call.
        model.insertScore(entity)
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        finish()
    }

}
