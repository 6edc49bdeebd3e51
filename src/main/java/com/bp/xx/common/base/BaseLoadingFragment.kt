/*
 * Same loading-popup logic as BaseLoadingActivity, adapted for a Fragment and without back-press
 * handling. setLoadingStatus records the flag, cancels and clears the previous timeout job, and
 * shows a new popup built on requireContext(). The timeout coroutine runs on the fragment's
 * lifecycleScope, calls the callback first, and then clears the loading state.
 */
package com.bp.xx.common.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bp.xx.flavors.R
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup

/**
 * 基础loading-Fragment，用于Fragment的loading展示
 * 功能：
 *  1、提供loading启动和超时处理。
 */
open class BaseLoadingFragment : Fragment() {

    /**
     * 超时后先回调 outTimeCB，再关闭 loading
     */
    open fun setLoadingStatus(
        loading: Boolean,
        timeOut: Long? = null,
        outTimeCB: (() -> Unit)? = null
    ) {
        mIsLoading = loading
        loadingTimeoutJob?.cancel()
        loadingTimeoutJob = null
        if (loading) {
            loadingPopup?.dismiss()
            // A detached or hidden fragment gets no popup, but mIsLoading is still set.
            loadingPopup = if (!isDetached && !isHidden) {
                // requireContext() throws when the fragment has no host context.
                XPopup.Builder(requireContext())
                    .dismissOnTouchOutside(false)
                    .hasBlurBg(false)
                    .hasShadowBg(false)
                    .autoFocusEditText(true)
                    .asLoading("", R.layout.custom_center_impl_loading)
                    .show()
            } else {
                null
            }

            timeOut?.let {
                loadingTimeoutJob = lifecycleScope.launch {
                    delay(it)
                    outTimeCB?.invoke()
                    // A setLoadingStatus call from outTimeCB cancels this job, so the new state is
                    // not overwritten.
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

    /**
     * Public so subclasses and callers can check whether loading is on.
     */
    var mIsLoading = false
    private var loadingPopup: BasePopupView? = null
    private var loadingTimeoutJob: Job? = null

}
