/*
 * Runs a two-team scoreboard with a count-up timer. The score buttons pass one of the two score
 * TextViews to the inherited addScore or reduceScore. The ivPanJue button copies the current score
 * pair into a list shown in the RecyclerView. Reset stops the timer, zeroes the scores and clears
 * the list. Save needs both team names, inserts a ScoreEntity through model and closes the screen.
 */
package com.galvivex.module_score.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.galvivex.module_score.databinding.ScoreActivityOtherBinding
import com.galvivex.module_score.databinding.ScoreItemOtherBinding
import com.galvivex.module_score.room.ScoreEntity
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.utils.DateTimeUtils
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class OtherScoreIndicatorActivity :
    BaseScoreIndicatorActivity<ScoreActivityOtherBinding>(ScoreActivityOtherBinding::inflate) {

    /**
     * Single backing list for the RecyclerView; every change is followed by setNewData so the
     * adapter shows the current contents.
     */
    private var scoreList: MutableList<String> = mutableListOf()
    private var isDianQiu: Boolean = false

    private val scoreAdapter by lazy {
        object : BindingRvAdapter<String, ScoreItemOtherBinding>() {
            override fun onBind(holder: BaseBindingHolder<ScoreItemOtherBinding>, item: String) {
                holder.binding.tvScore.text = item
            }

            override fun getItemBinding(parent: ViewGroup): ScoreItemOtherBinding =
                ScoreItemOtherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }


    /**
     * The adapter is attached before any click can reach addPanJueScore, reset or setNewData.
     */
    override fun initView() {
        setRootStatusBarPadding()
        initTimeCountUp(binding.tvTime)
        initAdapter()
        //加分按钮监听
        binding.ivAddScore1.setOnClickListener {
            addScore(binding.tvScore1)
        }
        binding.ivAddScore2.setOnClickListener {
            addScore(binding.tvScore2)
        }
        //减分按钮监听
        binding.ivReduceScore1.setOnClickListener {
            reduceScore(binding.tvScore1)
        }
        binding.ivReduceScore2.setOnClickListener {
            reduceScore(binding.tvScore2)
        }
        //开始或暂停
        binding.tvStart.setOnClickListener {
            startOrPauseTimer(binding.tvStart)
        }
        //重置
        binding.tvReset.setOnClickListener {
            reset()
        }
        //保存
        binding.tvSave.setOnClickListener {
            save()
        }
        binding.ivPanJue.setOnClickListener {
            addPanJueScore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad loads again each time the screen returns to the
        // foreground.
        loadInformationFlowAd(this, binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd(this)
    }


    private fun addPanJueScore() {
        // With scores 3 and 5 this appends "3 : 5"; repeated identical pairs are kept as separate
        // entries.
        scoreList.add("${binding.tvScore1.text} : ${binding.tvScore2.text}")
        scoreAdapter.setNewData(scoreList)
    }

    private fun initAdapter() {
        binding.rv.adapter = scoreAdapter
        scoreAdapter.setNewData(scoreList)
    }

    private fun reset() {
        // The start button label is set back to "开始" along with the stopped timer, so both show
        // the stopped state.
        model.stopTimer()
        binding.tvScore1.text = "0"
        binding.tvScore2.text = "0"
        binding.tvStart.text = "开始"
        isDianQiu = false
        scoreList.clear()
        scoreAdapter.setNewData(scoreList)
    }

    private fun save() {
        // Each missing name shows its own toast and returns before anything is stored.
        if (binding.etTeam1.text.isBlank()) {
            showToast("请输入队名1")
            return
        }
        if (binding.etTeam2.text.isBlank()) {
            showToast("请输入队名2")
            return
        }
        // Time and scores are stored as the text currently displayed, not as parsed numbers.
        val entity = ScoreEntity(
            null,
            "其他",
            binding.tvTime.text.toString(),
            DateTimeUtils.toDate(System.currentTimeMillis()),
            binding.etTeam1.text.toString(),
            binding.etTeam2.text.toString(),
            binding.tvScore1.text.toString(),
            binding.tvScore2.text.toString(),
        )
        model.insertScore(entity)
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        // The activity closes right after the insert call and the success toast.
        finish()
    }
}
