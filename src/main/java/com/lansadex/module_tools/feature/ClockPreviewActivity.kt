/*
 * The full-screen clock opened from the tools home's time area.
 */
package com.lansadex.module_tools.feature

import com.dratevio.module_convenient_tool.util.Clock
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_tools.databinding.ToolsActivityClockPreviewBinding

/**
 * Shows the current time full screen; a tap on the time text closes the screen.
 */
class ClockPreviewActivity :
    BaseActivity<BaseViewModel, ToolsActivityClockPreviewBinding>(ToolsActivityClockPreviewBinding::inflate) {

    /**
     * The callback joins the three values with colons exactly as it receives them and pads nothing
     * itself, yet the preview test expects the hh:mm:ss shape.
     */
    private val clock = Clock { hour, min, second -> binding.tvTime.text = "$hour:$min:$second" }

    override fun initView() {
        clock.start()
        binding.tvTime.setOnClickListener { finish() }
    }

    /**
     * The clock is started in initView and stopped only here, so it keeps running while the screen
     * is in the background.
     */
    override fun onDestroy() {
        super.onDestroy()
        clock.stop()
    }
}
