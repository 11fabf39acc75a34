/*
 * Stand-in for the ad SDK wrapper (an outside ad service that cannot be had here). It serves no
 * ad: the ad container stays empty, and destroying releases nothing.
 */
package com.sc.lib_ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

fun Activity.loadInformationFlowAd(container: ViewGroup) = container.removeAllViews()

fun Fragment.loadInformationFlowAd(container: ViewGroup) = container.removeAllViews()

@JvmName("loadInformationFlowAdFor")
fun loadInformationFlowAd(activity: Activity, container: ViewGroup) = activity.loadInformationFlowAd(container)

fun Activity.destroyInformationFlowAd() = Unit

fun Fragment.destroyInformationFlowAd() = Unit

@JvmName("destroyInformationFlowAdFor")
fun destroyInformationFlowAd(activity: Activity) = activity.destroyInformationFlowAd()

fun View.initInformationFlowAd() = Unit
