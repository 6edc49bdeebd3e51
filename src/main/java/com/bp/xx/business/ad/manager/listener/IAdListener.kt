package com.bp.xx.business.ad.manager.listener

import android.view.View
import app.request.RequestState

/**
 * 广告位生命周期监听, 所有回调默认空实现
 */
interface IAdListener {
    fun onAdLoadStart(adVirtualId: String) {}

    fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {}

    fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {}

    fun onAdShowStart(adVirtualId: String) {}

    fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {}

    fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {}

    fun onAdClosed(adVirtualId: String) {}

    fun onAdClicked(adVirtualId: String) {}

    fun onAdEarnedReward(adVirtualId: String) {}

    fun onAdDislikeClicked(adVirtualId: String, view: View?) {}

    fun onFeedAdRenderFinish(adVirtualId: String, height: Float) {}
}
