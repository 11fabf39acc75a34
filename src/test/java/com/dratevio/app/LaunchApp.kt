/*
 * Builds MainActivity through its full lifecycle under Robolectric and prints the visible view
 * tree below the content root, one indented line per view.
 */
package com.dratevio.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the launcher activity under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    /**
     * A hidden view, INVISIBLE or GONE, is skipped together with all its children.
     */
    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        // An empty TextView prints its hint instead; with no hint it prints empty quotes.
        val text = (view as? TextView)?.let { " \"${it.text.ifEmpty { it.hint ?: "" }}\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        print(activity.findViewById(android.R.id.content), 0)
    }
}
