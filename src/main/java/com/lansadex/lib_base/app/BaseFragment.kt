/*
 * Base of every fragment: inflates the binding as the fragment's view, creates `model` from the
 * class given (a plain BaseViewModel without one) and calls initView() once the view exists.
 */
package com.lansadex.lib_base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    private val vmClass: Class<VM>? = null
) : Fragment() {

    lateinit var binding: VB
    lateinit var model: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProvider(this)[vmClass ?: BaseViewModel::class.java as Class<VM>]
        initView()
    }

    abstract fun initView()

    fun setRootStatusBarPadding() = binding.root.padBelowStatusBar()

    fun setTopView(view: View) = view.padBelowStatusBar()
}
