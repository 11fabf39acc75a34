/*
 * Builds the tools home screen in `initView`. It shows today's weekday and date, and starts a
 * `Clock` whose callback writes the hour, minute and second strings into three text views. It then
 * binds each tool icon to open its activity and initializes the information-flow ad view.
 */
package com.dratevio.module_convenient_tool.ui

import com.galvivex.module_score.ui.base2.Base2MainActivity
import com.dratevio.module_convenient_tool.databinding.CtoolFragmentMainBinding
import com.dratevio.module_convenient_tool.util.Clock
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.goActivity
import com.lansadex.lib_base.utils.DateTimeUtils
import com.lansadex.module_tools.feature.ClockPreviewActivity
import com.lansadex.module_tools.feature.CompassActivity
import com.lansadex.module_tools.feature.MagnifierActivity
import com.lansadex.module_tools.feature.TimerActivity
import com.lansadex.module_tools_calculator.feature.loan.LoanCalculateActivity
import com.module.bullet.ui.BulletScreenActivity
import com.sc.lib_ad.initInformationFlowAd

class ConvenientToolMainFragment :
    BaseFragment<BaseViewModel, CtoolFragmentMainBinding>(CtoolFragmentMainBinding::inflate) {

    /**
     * Assigned only in `initView`. It is `lateinit`, so reading it earlier throws.
     */
    private lateinit var clock: Clock
    override fun initView() {
        setRootStatusBarPadding()
        val currentTimeMillis = System.currentTimeMillis()
        val date = DateTimeUtils.toDateTime(currentTimeMillis, "yyyy年MM月dd日")
        val weekDay = DateTimeUtils.toWeekDay(currentTimeMillis, "星期")

        // The weekday comes first, then the date formatted with the year-month-day pattern,
        // separated by one space.
        binding.tvDate.text = "$weekDay $date"

        // The callback gets hour, minute and second already as strings and assigns them directly.
        // The `Clock` is built with this callback before `start()`, so every tick has views to
        // write into.
        clock = Clock { hourStr, minStr, secondStr ->
            binding.tvHour.text = hourStr
            binding.tvMin.text = minStr
            binding.tvSecond.text = secondStr
        }
        clock.start()

        // Tapping the time area opens the full-screen clock preview.
        binding.tvFull.setOnClickListener {
            goActivity(ClockPreviewActivity::class.java)
        }
        //弹幕
        binding.ivScdm.setOnClickListener {
            goActivity(BulletScreenActivity::class.java)
        }
        //指南针
        binding.ivZnz.setOnClickListener {
            goActivity(CompassActivity::class.java)
        }
        // 放大镜
        binding.ivFdj.setOnClickListener {
            goActivity(MagnifierActivity::class.java)
        }
        // 房贷计算器
        binding.ivFdjsq.setOnClickListener {
            goActivity(LoanCalculateActivity::class.java)
        }
        //计分板
        binding.ivJfb.setOnClickListener {
            goActivity(Base2MainActivity::class.java)
        }
        // 计时器
        binding.ivJsq.setOnClickListener {
            goActivity(TimerActivity::class.java)
        }

        // This is the last setup step, after all click listeners are bound.
        binding.ad.initInformationFlowAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clock.stop()
    }

}
