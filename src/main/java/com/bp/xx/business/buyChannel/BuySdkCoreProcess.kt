/*
 * Observes the process lifecycle once init is called, and calls
 * BuySdkHelper.Api.updatePrineRel(true) each time the app returns from a stop after the user
 * agreement has been accepted.
 */
package com.bp.xx.business.buyChannel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

object BuySdkCoreProcess : DefaultLifecycleObserver {
    private var mLifecycleStopped = false
    private var mUserAgreementAccepted = false

    fun init() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The first start after init has no prior stop, so it never triggers the update.
        if (mUserAgreementAccepted && mLifecycleStopped) {
            BuySdkHelper.Api.updatePrineRel(true)
        }
        mLifecycleStopped = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mLifecycleStopped = true
    }

    fun onUserAgreementAccepted() {
        mUserAgreementAccepted = true
    }
}
