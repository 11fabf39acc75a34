package com.lansadex.lib_base.adapter.binding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingRvAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseBindingHolder<VB>>() {

    val data: MutableList<T> = mutableListOf()

    abstract fun onBind(holder: BaseBindingHolder<VB>, item: T)

    abstract fun getItemBinding(parent: ViewGroup): ViewBinding

    /** Copies the list, so the caller may keep changing its own. */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<T>) {
        val items = list.toList()
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseBindingHolder(getItemBinding(parent) as VB)

    override fun onBindViewHolder(holder: BaseBindingHolder<VB>, position: Int) = onBind(holder, data[position])

    override fun getItemCount() = data.size

    /** A list without a layout manager of its own shows its items one under another. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }
}

/** Inflates a generated binding through its static inflate(LayoutInflater, ViewGroup, boolean). */
inline fun <reified VB : ViewBinding> inflateBinding(parent: ViewGroup): VB =
    VB::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
