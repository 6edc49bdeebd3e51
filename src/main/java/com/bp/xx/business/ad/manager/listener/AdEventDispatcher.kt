package com.bp.xx.business.ad.manager.listener

import android.view.View
import app.request.RequestState

/**
 * 将每个广告事件分发给 owner 持有的全部监听
 */
class AdEventDispatcher(private val owner: AdListenerOwner) : IAdListener {
    private inline fun dispatch(block: (IAdListener) -> Unit) {
        owner.listeners.forEach(block)
    }

    override fun onAdLoadStart(adVirtualId: String) = dispatch { it.onAdLoadStart(adVirtualId) }

    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) =
        dispatch { it.onAdLoadSuccess(adVirtualId, fromServer) }

    override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) =
        dispatch { it.onAdLoadFailed(adVirtualId, code, msg) }

    override fun onAdShowStart(adVirtualId: String) = dispatch { it.onAdShowStart(adVirtualId) }

    override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) =
        dispatch { it.onAdShowSuccess(adVirtualId, adObject, adInfoBean) }

    override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) =
        dispatch { it.onAdShowFailed(adVirtualId, code, msg) }

    override fun onAdClosed(adVirtualId: String) = dispatch { it.onAdClosed(adVirtualId) }

    override fun onAdClicked(adVirtualId: String) = dispatch { it.onAdClicked(adVirtualId) }

    override fun onAdEarnedReward(adVirtualId: String) = dispatch { it.onAdEarnedReward(adVirtualId) }

    override fun onAdDislikeClicked(adVirtualId: String, view: View?) =
        dispatch { it.onAdDislikeClicked(adVirtualId, view) }

    override fun onFeedAdRenderFinish(adVirtualId: String, height: Float) =
        dispatch { it.onFeedAdRenderFinish(adVirtualId, height) }
}
