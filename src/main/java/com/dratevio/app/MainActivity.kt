/*
 * The launcher: the tools home, the scoreboards and the records, one tab each.
 */
package com.dratevio.app

import androidx.fragment.app.Fragment
import com.dratevio.app.databinding.AppActivityMainBinding
import com.dratevio.module_convenient_tool.ui.ConvenientToolMainFragment
import com.galvivex.module_score.ui.MainFragment
import com.galvivex.module_score.ui.RecordFragment
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel

/**
 * Each tab builds a new fragment and replaces whatever is in flContent, so a tab does not keep its
 * state across switches.
 */
class MainActivity : BaseActivity<BaseViewModel, AppActivityMainBinding>(AppActivityMainBinding::inflate) {

    override fun initView() {
        binding.tabHome.setOnClickListener { show(ConvenientToolMainFragment()) }
        binding.tabScore.setOnClickListener { show(MainFragment()) }
        binding.tabRecord.setOnClickListener { show(RecordFragment()) }
        // After recreation the fragment manager restores the fragment that was shown, so the home
        // tab is added only when the container is empty.
        if (supportFragmentManager.findFragmentById(binding.flContent.id) == null) show(ConvenientToolMainFragment())
    }

    private fun show(fragment: Fragment) {
        // commitNow runs the replace before the click returns; with no back stack, Back does not
        // step through the tabs.
        supportFragmentManager.beginTransaction().replace(binding.flContent.id, fragment).commitNow()
    }
}
