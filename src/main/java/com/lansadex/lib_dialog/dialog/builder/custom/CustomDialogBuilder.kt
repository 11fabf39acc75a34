/*
 * Builds a Dialog in the given theme from a binding factory and an optional binder. Setters return
 * the builder for chaining, and createDialog inflates, binds and then shows the dialog.
 */
package com.lansadex.lib_dialog.dialog.builder.custom

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

class CustomDialogBuilder<VB : ViewBinding>(private val context: Context, private val style: Int) {

    private var bindingFactory: ((ViewGroup) -> VB)? = null
    private var binder: ((VB) -> Unit)? = null

    fun createBinding(factory: (ViewGroup) -> VB) = apply { bindingFactory = factory }

    fun onBind(block: (VB) -> Unit) = apply { binder = block }

    /** Builds the dialog around the binding, shows it and returns it. */
    fun createDialog(): Dialog {
        val dialog = Dialog(context, style)
        // The FrameLayout serves only as the parent for inflation. Calling createDialog without
        // createBinding throws IllegalStateException.
        val binding = checkNotNull(bindingFactory) { "createBinding was not called" }(FrameLayout(context))
        dialog.setContentView(binding.root)
        binder?.invoke(binding)
        dialog.show()
        return dialog
    }
}
