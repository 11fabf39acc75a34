/*
 * Shows the score module's entry screen. Four image buttons each open a different score-indicator
 * activity, and the screen hosts an information-flow ad in the binding's ad container. Click
 * listeners are wired once in initView, the ad is requested in onResume and it is released in
 * onDestroy.
 */
package com.galvivex.module_score.ui

import com.galvivex.module_score.databinding.ScoreFragmentMainBinding
import com.galvivex.module_score.ui.activity.BasketballScoreIndicatorActivity
import com.galvivex.module_score.ui.activity.NormaScoreIndicatorActivity
import com.galvivex.module_score.ui.activity.OtherScoreIndicatorActivity
import com.galvivex.module_score.ui.activity.SoccerScoreIndicatorActivity
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.sc.lib_ad.destroyInformationFlowAd
import com.sc.lib_ad.loadInformationFlowAd

class MainFragment : BaseFragment<BaseViewModel, ScoreFragmentMainBinding>(ScoreFragmentMainBinding::inflate) {

    override fun initView() {
        setTopView(binding.tvTitle)
        // Each button maps to one activity class: iv1 to NormaScoreIndicatorActivity, iv2 to
        // basketball, iv3 to soccer and iv4 to other.
        binding.iv1.setOnClickListener {
            goActivity(NormaScoreIndicatorActivity::class.java)
        }
        binding.iv2.setOnClickListener {
            goActivity(BasketballScoreIndicatorActivity::class.java)
        }
        binding.iv3.setOnClickListener {
            goActivity(SoccerScoreIndicatorActivity::class.java)
        }
        binding.iv4.setOnClickListener {
            goActivity(OtherScoreIndicatorActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so an ad load is requested again each time the fragment
        // returns to the foreground.
        loadInformationFlowAd(binding.ad)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyInformationFlowAd()
    }
}
