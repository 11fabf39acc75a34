/*
 * Turns the last known location into an address. The geocoder blocks, so it runs on its own
 * thread; the callback comes on that thread.
 */
package com.lansadex.module_tools.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import java.util.Locale
import kotlin.concurrent.thread

object LocationUtils {

    @SuppressLint("MissingPermission")
    fun getLocation(activity: Activity, onAddress: (Address) -> Unit) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) } ?: return
        val geocoder = Geocoder(activity, Locale.CHINA)
        thread {
            @Suppress("DEPRECATION")
            geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.let(onAddress)
        }
    }
}
