/*
 * Ticks on the main thread at each new second and hands the callback the hour, minute and second
 * as two-digit strings. start() ticks at once; stop() ends the ticking.
 */
package com.dratevio.module_convenient_tool.util

import android.os.Handler
import android.os.Looper
import java.util.Calendar

class Clock(private val callback: (String, String, String) -> Unit) {

    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            val now = Calendar.getInstance()
            callback(
                "%02d".format(now.get(Calendar.HOUR_OF_DAY)),
                "%02d".format(now.get(Calendar.MINUTE)),
                "%02d".format(now.get(Calendar.SECOND))
            )
            handler.postDelayed(this, 1000 - now.get(Calendar.MILLISECOND).toLong())
        }
    }

    fun start() {
        stop()
        tick.run()
    }

    fun stop() = handler.removeCallbacks(tick)
}
