package com.bp.xx.business.ad.manager.listener

import android.view.View
import app.request.RequestState
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.util.AdLog

/**
 * 广告事件管理: 全局监听 + 按广告位分发
 */
object AdEventManager {
    private const val TAG = "AdEventManager"

    private val sGlobalListeners = AdListenerOwner()
    private val sGlobalDispatcher = AdEventDispatcher(sGlobalListeners)

    fun addAdListener(listener: IAdListener) {
        sGlobalListeners.addAdListener(listener)
    }

    fun removeAdListener(listener: IAdListener) {
        sGlobalListeners.removeAdListener(listener)
    }

    /**
     * Each event goes first to the listener the provider holds for the ad slot (registered with
     * [IAdProvider.setAdListener]), then to every global listener.
     */
    object EventDispatcher {
        private inline fun dispatch(provider: IAdProvider, adVirtualId: String, block: (IAdListener) -> Unit) {
            provider.getAdListener(adVirtualId)?.let(block)
            block(sGlobalDispatcher)
        }

        fun onAdLoadStart(provider: IAdProvider, adVirtualId: String) =
            dispatch(provider, adVirtualId) { it.onAdLoadStart(adVirtualId) }

        fun onAdLoadSuccess(provider: IAdProvider, adVirtualId: String, fromServer: Boolean) =
            dispatch(provider, adVirtualId) { it.onAdLoadSuccess(adVirtualId, fromServer) }

        /**
         * @param isSdkError true when the failure comes from the ad SDK or its ad, false when the
         * app's side (context, container, background, empty config) caused it; only logged.
         */
        fun onAdLoadFailed(provider: IAdProvider, adVirtualId: String, code: Int, msg: String, isSdkError: Boolean) {
            AdLog.e(TAG, "[$adVirtualId] load failed: $code $msg sdk[$isSdkError]")
            dispatch(provider, adVirtualId) { it.onAdLoadFailed(adVirtualId, code, msg) }
        }

        fun onAdShowStart(provider: IAdProvider, adVirtualId: String) =
            dispatch(provider, adVirtualId) { it.onAdShowStart(adVirtualId) }

        fun onAdShowSuccess(provider: IAdProvider, adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) =
            dispatch(provider, adVirtualId) { it.onAdShowSuccess(adVirtualId, adObject, adInfoBean) }

        /** @param isSdkError as in [onAdLoadFailed]. */
        fun onAdShowFailed(provider: IAdProvider, adVirtualId: String, code: Int, msg: String, isSdkError: Boolean) {
            AdLog.e(TAG, "[$adVirtualId] show failed: $code $msg sdk[$isSdkError]")
            dispatch(provider, adVirtualId) { it.onAdShowFailed(adVirtualId, code, msg) }
        }

        fun onAdClosed(provider: IAdProvider, adVirtualId: String) =
            dispatch(provider, adVirtualId) { it.onAdClosed(adVirtualId) }

        fun onAdClicked(provider: IAdProvider, adVirtualId: String) =
            dispatch(provider, adVirtualId) { it.onAdClicked(adVirtualId) }

        fun onAdEarnedReward(provider: IAdProvider, adVirtualId: String) =
            dispatch(provider, adVirtualId) { it.onAdEarnedReward(adVirtualId) }

        fun onAdDislikeClicked(provider: IAdProvider, adVirtualId: String, view: View?) =
            dispatch(provider, adVirtualId) { it.onAdDislikeClicked(adVirtualId, view) }

        fun onFeedAdRenderFinish(provider: IAdProvider, adVirtualId: String, height: Float) =
            dispatch(provider, adVirtualId) { it.onFeedAdRenderFinish(adVirtualId, height) }
    }
}
