/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.lansadex.lib_base.utils

import android.util.Log

object LoggerUtils {
    fun d(message: String) {
        Log.d("LoggerUtils", message)
    }
}
