/*
 * Relays ad lifecycle callbacks to a swappable delegate listener. Each overridden callback hands
 * its arguments unchanged to whatever listener is in instance at call time. When instance is null,
 * the event is dropped without error. The class is open, so a subclass can override single
 * callbacks and still reach the delegate through super.
 */
package com.bp.xx.business.ad.proxy.core

import android.view.View
import app.request.RequestState

/**
 * instance is a public var, so callers can attach, replace or clear the delegate between events.
 * An event only reaches the listener assigned when that event fires.
 */
open class AdProxyListenerProxy(var instance: IAdProxyListener? = null) : IAdProxyListener {
    override fun onAdLoadStart(adVirtualId: String) {
        instance?.onAdLoadStart(adVirtualId)
    }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
        instance?.onAdLoadSuccess(adVirtualId, fromServer)
    }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
        instance?.onAdLoadFailed(adVirtualId, code, msg)
    }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
        instance?.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
    }

    override fun onAdShowStart(adVirtualId: String) {
        instance?.onAdShowStart(adVirtualId)
    }

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
        instance?.onAdShowFailed(adVirtualId, code, msg)
    }

    override fun onAdClosed(adVirtualId: String) {
        instance?.onAdClosed(adVirtualId)
    }

    override fun onAdEarnedReward(adVirtualId: String) {
        instance?.onAdEarnedReward(adVirtualId)
    }

    override fun onAdClicked(adVirtualId: String) {
        instance?.onAdClicked(adVirtualId)
    }

    override fun onAdDislikeClicked(adVirtualId: String, view: View?) {
        instance?.onAdDislikeClicked(adVirtualId, view)
    }

    override fun onFeedAdRenderFinish(adVirtualId: String, height: Float) {
        instance?.onFeedAdRenderFinish(adVirtualId, height)
    }

    /**
     * The interface gives this callback an empty default body, so without this override a
     * delegate's own handler would never be reached.
     */
    override fun onAdProgressFinish() {
        instance?.onAdProgressFinish()
    }
}
