package com.lansadex.lib_dialog.dialog

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.lansadex.lib_base.adapter.binding.inflateBinding
import com.lansadex.lib_dialog.dialog.builder.custom.CustomDialogBuilder

class DialogBuilder(val context: Context) {

    val dialogWindowStyle = android.R.style.Theme_Material_Light_Dialog_NoActionBar

    /** A custom dialog whose content is the binding VB, inflated for you. */
    inline fun <reified VB : ViewBinding> createCustomDialogBuilder() =
        CustomDialogBuilder<VB>(context, dialogWindowStyle).createBinding { inflateBinding<VB>(it) }
}
