/*
 * Shortcuts that start an activity by class with an empty intent, and that show a view or hide it
 * with GONE, so it takes up no space.
 */
package com.lansadex.lib_base.recycler

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

fun Activity.goActivity(cls: Class<*>) = startActivity(Intent(this, cls))

fun Fragment.goActivity(cls: Class<*>) = startActivity(Intent(requireContext(), cls))

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
