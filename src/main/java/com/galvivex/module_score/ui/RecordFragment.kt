/*
 * Lists saved score records from ScoreViewModel in a RecyclerView and lets the user clear them all
 * after confirming in a dialog. Records arrive through the getAllScoreRecord callback and replace
 * the adapter data. When there are no records, an empty view offers a shortcut to the normal score
 * indicator. The confirmation dialog is built on first use and kept in a field so later taps reuse
 * it. The ad is requested on each resume and released on destroy.
 */
package com.galvivex.module_score.ui

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewbinding.ViewBinding
import com.galvivex.module_score.R
import com.galvivex.module_score.databinding.ScoreDialogDeleteBinding
import com.galvivex.module_score.databinding.ScoreFragmentRecordBinding
import com.galvivex.module_score.databinding.ScoreItemRecordBinding
import com.galvivex.module_score.model.ScoreViewModel
import com.galvivex.module_score.room.ScoreEntity
import com.galvivex.module_score.ui.activity.NormaScoreIndicatorActivity
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingMultiTypeRvAdapter
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_dialog.dialog.DialogBuilder
import com.lansadex.lib_dialog.dialog.builder.custom.CustomDialogBuilder
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class RecordFragment : BaseFragment<ScoreViewModel, ScoreFragmentRecordBinding>(ScoreFragmentRecordBinding::inflate, ScoreViewModel::class.java) {

    /**
     * Keys are compared with ScoreEntity.type to pick each row's icon. A type that is not in the
     * map falls back to the normal record icon.
     */
    private val imgMap = hashMapOf(
        "计分器" to R.mipmap.score_ic_record_normal,
        "篮球" to R.mipmap.score_ic_record_basketball,
        "足球" to R.mipmap.score_ic_record_soccer,
        "其他" to R.mipmap.score_ic_record_other,
    )

    /**
     * This stays null until the first clear tap made while records exist. After that, the same
     * instance is shown and hidden rather than rebuilt.
     */
    private var dialog:Dialog? = null

    private val adapter by lazy {
        object : BindingMultiTypeRvAdapter<ScoreEntity, ScoreItemRecordBinding>() {
            override fun onBind(holder: BaseBindingHolder<ScoreItemRecordBinding>, item: ScoreEntity) {
                val binding = holder.binding
                binding.tvType.text = item.type
                // The drawable goes in the top slot (the second argument) at its intrinsic bounds,
                // so it sits above the type text.
                binding.tvType.setCompoundDrawablesWithIntrinsicBounds(null,AppCompatResources.getDrawable(requireContext(), imgMap[item.type] ?: R.mipmap.score_ic_record_normal),null,null)
                binding.tvTime.text = item.time
                binding.tvDate.text = item.date
                binding.tvTeam1.text = item.team1
                binding.tvTeam2.text = item.team2
                binding.tvScore1.text = item.score1
                binding.tvScore2.text = item.score2
            }

            override fun getItemBinding(parent: ViewGroup): ViewBinding =
                ScoreItemRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }

    override fun initView() {
        setTopView(binding.tvTitle)
        setTopView(binding.tvClear)
        adapter.setEmptyView(R.layout.score_empty_record)
        adapter.bindEmpty { it ->
            it.findViewById<ImageView>(R.id.iv_create).setOnClickListener {
                goActivity(NormaScoreIndicatorActivity::class.java)
            }
        }
        binding.rv.adapter = adapter
        // Each delivered list replaces the adapter's data wholesale through setNewData.
        model.getAllScoreRecord {
            adapter.setNewData(it)
        }
        binding.tvClear.setOnClickListener {
            // With no records, the tap does nothing, so no dialog is built or shown for an empty
            // list.
            if (adapter.data.isEmpty()) return@setOnClickListener
            if (dialog != null) {
                dialog?.show()
            } else {
                val builder = DialogBuilder(requireContext())
                val customBuilder = CustomDialogBuilder<ScoreDialogDeleteBinding>(builder.context, builder.dialogWindowStyle)
                customBuilder.createBinding {
                    ScoreDialogDeleteBinding.inflate(LayoutInflater.from(builder.context), it, false)
                }
                // The listeners read the dialog field, which holds the instance returned by
                // createDialog once this assignment completes. Using hide instead of dismissing
                // keeps the dialog for reuse on the next clear tap.
                dialog = customBuilder.onBind { bind ->
                    bind.tvCancel.setOnClickListener {
                        dialog?.hide()
                    }
                    bind.tvDelete.setOnClickListener {
                        dialog?.hide()
                        // The dialog is hidden before the records are cleared through the view
                        // model.
                        model.clearAllScore()
                    }
                }.createDialog()
            }

        }
    }


    override fun onResume() {
        super.onResume()
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
        dialog?.dismiss()
    }
}
