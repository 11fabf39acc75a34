/*
 * A BindingRvAdapter that shows one empty view, from setEmptyView, while it holds no data.
 */
package com.lansadex.lib_base.adapter.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BindingMultiTypeRvAdapter<T, VB : ViewBinding> : BindingRvAdapter<T, VB>() {

    /**
     * Zero means no empty layout is set, so an empty list shows no rows.
     */
    private var emptyLayout = 0
    private var emptyBinder: ((View) -> Unit)? = null

    fun setEmptyView(layout: Int) {
        emptyLayout = layout
    }

    fun bindEmpty(block: (View) -> Unit) {
        emptyBinder = block
    }

    /**
     * With no data and a layout set, the adapter reports a count of 1 and the view type EMPTY;
     * setNewData switches it back once there are items.
     */
    private fun showsEmpty() = data.isEmpty() && emptyLayout != 0

    override fun getItemCount() = if (showsEmpty()) 1 else data.size

    override fun getItemViewType(position: Int) = if (showsEmpty()) EMPTY else 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingHolder<VB> {
        if (viewType != EMPTY) return super.onCreateViewHolder(parent, viewType)
        val view = LayoutInflater.from(parent.context).inflate(emptyLayout, parent, false)
        // The binder runs when the empty view is created, not on each bind.
        emptyBinder?.invoke(view)
        // ViewBinding has one abstract method, so this lambda wraps the view as a binding whose
        // root is that view; the unchecked cast holds because onBind never receives this holder.
        return BaseBindingHolder(ViewBinding { view } as VB)
    }

    override fun onBindViewHolder(holder: BaseBindingHolder<VB>, position: Int) {
        // Binding is skipped while the list is empty, because there is no item at position 0.
        if (!showsEmpty()) super.onBindViewHolder(holder, position)
    }

    private companion object {
        const val EMPTY = -1
    }
}
