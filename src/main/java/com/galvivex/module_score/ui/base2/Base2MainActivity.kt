/*
 * The score keeper opened from the tools home: the four scoreboards, and the records behind the
 * record button.
 */
package com.galvivex.module_score.ui.base2

import com.galvivex.module_score.databinding.ScoreBase2ActivityMainBinding
import com.galvivex.module_score.ui.MainFragment
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity

class Base2MainActivity :
    BaseActivity<BaseViewModel, ScoreBase2ActivityMainBinding>(ScoreBase2ActivityMainBinding::inflate) {

    override fun initView() {
        if (supportFragmentManager.findFragmentById(binding.flContent.id) == null) {
            supportFragmentManager.beginTransaction().add(binding.flContent.id, MainFragment()).commit()
        }
        binding.tvRecord.setOnClickListener {
            goActivity(Base2RecordActivity::class.java)
        }
    }
}
