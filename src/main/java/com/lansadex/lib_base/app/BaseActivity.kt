/*
 * Base of every screen: inflates the binding, sets it as content, creates `model` from the class
 * given (a plain BaseViewModel without one) and calls initView().
 */
package com.lansadex.lib_base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When vmClass is null, model is a plain BaseViewModel, and the unchecked cast in onCreate relies
 * on VM being BaseViewModel in that case.
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB,
    private val vmClass: Class<VM>? = null
) : FragmentActivity() {

    lateinit var binding: VB
    lateinit var model: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before the model and the model before initView, so initView can
        // use both.
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        // ViewModelProvider returns the same model after a configuration change, so its state
        // survives while the binding is inflated again.
        model = ViewModelProvider(this)[vmClass ?: BaseViewModel::class.java as Class<VM>]
        initView()
    }

    abstract fun initView()

    fun setRootStatusBarPadding() = binding.root.padBelowStatusBar()

    fun setTopView(view: View) = view.padBelowStatusBar()

    /**
     * The block runs with a BarState as receiver, e.g. changeBarState { statusBarDarkFont(true) }.
     */
    fun changeBarState(block: BarState.() -> Unit) = BarState(WindowInsetsControllerCompat(window, window.decorView)).block()

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * lifecycleScope cancels the block when the activity is destroyed.
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(Dispatchers.Main, block = block)

    class BarState(private val controller: WindowInsetsControllerCompat) {
        fun statusBarDarkFont(dark: Boolean) {
            // True gives dark status bar icons, for light backgrounds.
            controller.isAppearanceLightStatusBars = dark
        }
    }
}

/** Moves the view's content below the status bar. */
internal fun View.padBelowStatusBar() {
    // The height is looked up by name among the framework's dimensions; when it is not found, the
    // id is 0 and the padding grows by 0.
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
    // The height is added to the existing top padding, so calling this twice pads twice.
    setPadding(paddingLeft, paddingTop + height, paddingRight, paddingBottom)
}
