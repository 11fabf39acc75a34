/*
 * Shows saved score records in a list, with each row's icon chosen by record type. initView
 * attaches the adapter, fills it with all records from the view model, and sets an empty state
 * whose create button opens the scoring screen. The clear action asks for confirmation in a delete
 * dialog that is built on first use and reused afterwards. Confirming asks the view model to clear
 * all scores. An information-flow ad is loaded on each resume and destroyed with the activity.
 */
package com.galvivex.module_score.ui.base2

import android.app.Dialog
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources

import com.galvivex.module_score.R
import com.galvivex.module_score.databinding.ScoreBase2ActivityRecordBinding
import com.galvivex.module_score.databinding.ScoreDialogDeleteBinding
import com.galvivex.module_score.databinding.ScoreItemRecordBinding
import com.galvivex.module_score.model.ScoreViewModel
import com.galvivex.module_score.room.ScoreEntity
import com.galvivex.module_score.ui.activity.NormaScoreIndicatorActivity
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class Base2RecordActivity : BaseActivity<ScoreViewModel, ScoreBase2ActivityRecordBinding>(
    ScoreBase2ActivityRecordBinding::inflate,
    ScoreViewModel::class.java
) {
    /**
     * Stays null until the first clear tap while records exist. After that it is kept and
     * re-shown, because its buttons only hide it rather than dismiss it.
     */
    private var dialog: Dialog? = null
    /**
     * Keys are compared with ScoreEntity.type exactly as stored, so any type string not spelled
     * identically gets no entry.
     */
    private val imgMap = hashMapOf(
        Pair("计分器", R.mipmap.score_ic_record_normal),
        Pair("篮球", R.mipmap.score_ic_record_basketball),
        Pair("足球", R.mipmap.score_ic_record_soccer),
        Pair("其他", R.mipmap.score_ic_record_other),
    )

    /**
     * Created on first access in initView. Each row copies the entity's type, time, date, team
     * names and score strings straight into its views.
     */
    private val adapter by lazy {
        AdapterUtils.createMultiTypeRvAdapter<ScoreEntity, ScoreItemRecordBinding> { holder, data ->
            val binding = holder.binding
            binding.tvType.text = data.type
            // Unknown record types fall back to the normal scorer icon
            binding.tvType.setCompoundDrawablesWithIntrinsicBounds(
                null,
                AppCompatResources.getDrawable(
                    this@Base2RecordActivity,
                    imgMap[data.type] ?: R.mipmap.score_ic_record_normal
                ),
                null,
                null
            )
            binding.tvTime.text = data.time
            binding.tvDate.text = data.date
            binding.tvTeam1.text = data.team1
            binding.tvTeam2.text = data.team2
            binding.tvScore1.text = data.score1
            binding.tvScore2.text = data.score2
        }
    }

    override fun initView() {
        setTopView(binding.tvTitle)
        setTopView(binding.tvClear)

        binding.tvTitle.setOnClickListener {
            finish()
        }
        adapter.setEmptyView(R.layout.score_empty_record)
        // Gives the empty state a way to start a first record by opening the scoring screen.
        adapter.bindEmpty { itemView ->
            itemView.findViewById<ImageView>(R.id.iv_create).setOnClickListener {
                goActivity(NormaScoreIndicatorActivity::class.java)
            }
        }

        binding.rv.adapter = adapter

        // Each list the view model passes back replaces the adapter's data as a whole.
        model.getAllScoreRecord {
            adapter.setNewData(it)
        }

        binding.tvClear.setOnClickListener {
            // With no records there is nothing to clear, so no dialog is built or shown.
            if (adapter.data.isEmpty()) return@setOnClickListener
            if (dialog != null) {
                dialog?.show()
            } else {
                dialog = DialogBuilder(this)
                    .createCustomDialogBuilder<ScoreDialogDeleteBinding>()
                    .onBind { bind ->
                        bind.tvCancel.setOnClickListener {
                            dialog?.hide()
                        }
                        bind.tvDelete.setOnClickListener {
                            // Hides the dialog first, then asks the view model to remove every
                            // score record.
                            dialog?.hide()
                            model.clearAllScore()
                        }
                    }
                    .createDialog()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first creation, so the ad view is
        // loaded each time.
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad loaded in onResume.
        destroyInformationFlowAd()
        dialog?.dismiss()
    }
}
