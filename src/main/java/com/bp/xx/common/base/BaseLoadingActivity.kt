/*
 * Base activity that shows a modal loading popup and holds back presses while loading is on.
 * setLoadingStatus sets mIsLoading, cancels any pending timeout and replaces the popup. The back
 * callback registered in onCreate reads mIsLoading on every press. An optional timeout coroutine
 * on lifecycleScope runs the caller's callback, then clears the flag and dismisses the popup.
 */
package com.bp.xx.common.base

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.bp.xx.flavors.R
import com.bp.xx.framework.base.BaseBindingActivity
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup

/**
 * 基础loading-Activity，用于Activity的loading展示
 * 功能：
 *  1、拦截物理返回，可定制拦截如何处理
 *  2、提供loading启动和超时处理。
 */
abstract class BaseLoadingActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {

    /**
     * Set by setLoadingStatus and cleared when a timeout fires; the back callback checks it on
     * each press.
     */
    var mIsLoading = false

    /**
     * Ignores the Resources argument and reads flavor_status_is_dark from this activity's own
     * resources.
     */
    override val detectDarkMode: (Resources) -> Boolean
        get() = { resources.getBoolean(R.bool.flavor_status_is_dark) }

    /**
     * Subclasses return true to let back presses through while loading.
     */
    open fun canBackWhenLoading(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so it is removed on destroy; it holds
        // back presses only while loading.
        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    // While loading, the press ends here unless canBackWhenLoading returns true.
                    if (mIsLoading && !canBackWhenLoading()) {
                        return
                    }
                    // Otherwise the press gets the default handling.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Null when the activity was finishing or destroyed as loading started.
     */
    private var loadingPopup: BasePopupView? = null

    private var timeoutJob: Job? = null

    /**
     * 超时后先回调 outTimeCB，再关闭 loading
     */
    open fun setLoadingStatus(
        loading: Boolean,
        timeOut: Long? = null,
        outTimeCB: (() -> Unit)? = null
    ) {
        mIsLoading = loading
        // Only one timeout is tracked, so setLoadingStatus(false) before the delay ends stops the
        // old callback from running.
        timeoutJob?.cancel()
        if (loading) {
            // Dismissing the previous popup keeps repeated loading calls from stacking dialogs.
            loadingPopup?.dismiss()
            // When no popup is built here, mIsLoading still becomes true.
            loadingPopup = if (!isFinishing && !isDestroyed) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .hasBlurBg(false)
                    .hasShadowBg(false)
                    .autoFocusEditText(true)
                    .asLoading("", R.layout.custom_center_impl_loading)
                    .show()
            } else {
                null
            }

            // With a null timeOut, loading lasts until setLoadingStatus(false).
            timeOut?.let {
                timeoutJob = lifecycleScope.launch {
                    delay(it)
                    // If outTimeCB calls setLoadingStatus, that call cancels this job, and the
                    // isActive check then keeps the new state from being undone.
                    outTimeCB?.invoke()
                    if (isActive) {
                        mIsLoading = false
                        loadingPopup?.dismiss()
                    }
                }
            }
        } else {
            loadingPopup?.dismiss()
        }
    }
}
