/*
 * Shows a live camera preview used as a magnifier. If camera permission is already held, the
 * camera starts at once. Otherwise the permission button requests it and starts the camera when
 * granted.
 */
package com.lansadex.module_tools.feature

import android.Manifest
import android.content.pm.PackageManager
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.recycler.hide
import com.lansadex.lib_base.utils.permission.PermissionUtils
import com.lansadex.module.camera.CameraXLoader
import com.lansadex.module_tools.databinding.ToolsActivityMagnifierBinding

class MagnifierActivity : BaseActivity<BaseViewModel, ToolsActivityMagnifierBinding>(ToolsActivityMagnifierBinding::inflate) {

    override fun initView() {
        // Status bar icons use a light font.
        changeBarState { statusBarDarkFont(false) }
        setRootStatusBarPadding()

        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCamera()
        } else {
            binding.btnPermission.setOnClickListener {
                PermissionUtils.doOnHasCameraPermission(this, onGranted = {
                    initCamera()
                })
            }
        }
    }



    /**
     * Reached from either branch of `initView`. It hides the permission tip, binds the preview to
     * a new `CameraXLoader`, and lets the seek bar set zoom from 1x to 10x.
     */
    fun initCamera(){
        binding.layoutTip.hide()
        // 初始化CameraX
        val cameraXLoader = CameraXLoader(this, binding.preview)

        cameraXLoader.setupZoomControls(1f,10f,binding.seekBar)

    }


}
