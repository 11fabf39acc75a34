/*
 * A bullet screen: the text the user sends scrolls across the screen from right to left, again
 * and again.
 */
package com.module.bullet.ui

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.module.bullet.databinding.BulletActivityScreenBinding

class BulletScreenActivity :
    BaseActivity<BaseViewModel, BulletActivityScreenBinding>(BulletActivityScreenBinding::inflate) {

    override fun initView() {
        setRootStatusBarPadding()
        binding.tvSend.setOnClickListener {
            val text = binding.etContent.text.toString()
            // Text made only of spaces counts as empty and gets the toast.
            if (text.isBlank()) {
                showToast("请输入弹幕内容")
                return@setOnClickListener
            }
            binding.tvBullet.text = text
            // X moves from 1 × the parent's width, just past the right edge, to −1 × the text's
            // own width, just past the left edge, so text of any length fully enters and leaves; Y
            // stays fixed.
            binding.tvBullet.startAnimation(TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            ).apply {
                // One pass takes 6 s at constant speed and repeats without end. Sending again
                // starts a fresh animation on the same view.
                duration = 6000
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            })
        }
    }
}
