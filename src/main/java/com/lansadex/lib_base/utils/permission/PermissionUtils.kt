/*
 * Runs onGranted at once when one of the permissions is held; else asks for them and runs it when
 * the user grants one.
 */
package com.lansadex.lib_base.utils.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object PermissionUtils {

    /**
     * Either permission counts, so coarse location alone is enough to run onGranted.
     */
    fun doOnHasLocationPermission(activity: ComponentActivity, onGranted: () -> Unit) = request(
        activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), onGranted
    )

    fun doOnHasCameraPermission(activity: ComponentActivity, onGranted: () -> Unit) =
        request(activity, arrayOf(Manifest.permission.CAMERA), onGranted)

    private fun request(activity: ComponentActivity, permissions: Array<String>, onGranted: () -> Unit) {
        // If any permission is already granted, onGranted runs at once and no prompt is shown.
        if (permissions.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        // The launcher is declared before it is assigned so that its own callback can unregister
        // it.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // The key is built from the first permission, so a repeated request for the same set
        // registers under the same key.
        launcher = activity.activityResultRegistry.register(
            "permission:" + permissions.first(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // The launcher unregisters after its first result; if every permission is denied,
            // nothing runs.
            if (result.values.any { it }) onGranted()
        }
        launcher.launch(permissions)
    }
}
