/*
 * Builds a BindingMultiTypeRvAdapter from one lambda. The reified VB lets inflateBinding find the
 * binding's static inflate, and bind receives each holder together with its item; bind is
 * crossinline because the anonymous adapter calls it.
 */
package com.lansadex.lib_base.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingMultiTypeRvAdapter
import com.lansadex.lib_base.adapter.binding.inflateBinding

object AdapterUtils {
    inline fun <T, reified VB : ViewBinding> createMultiTypeRvAdapter(
        crossinline bind: (BaseBindingHolder<VB>, T) -> Unit
    ): BindingMultiTypeRvAdapter<T, VB> = object : BindingMultiTypeRvAdapter<T, VB>() {
        override fun onBind(holder: BaseBindingHolder<VB>, item: T) = bind(holder, item)

        override fun getItemBinding(parent: ViewGroup): ViewBinding = inflateBinding<VB>(parent)
    }
}
