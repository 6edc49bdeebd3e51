/*
 * Wraps one FeedAdStrategy for the album feed slot: loading hands the caller's listener straight
 * to the strategy, while showing uses an internal listener that only logs show success or failure.
 * The strategy is created once in init, so every load and show on one instance goes through the
 * same object. The proxy's own listener overrides only defer to the interface defaults, and
 * onRefresh sets the per-round loaded counter back to zero.
 */
package com.bp.xx.album

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.FrameLayout

import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.strategy.FeedAdStrategy
import com.bp.xx.flavors.configs.ConfigAd
import com.bp.xx.framework.utils.LogUtils

import app.request.RequestState

/**
 * 信息流广告代理
 */
class AlbumFeedProxy(private val adType: Int) : IAdProxyListener {
    companion object {
        private const val TAG = "Face_AlbumFeedProxy"
        private const val AdRetryCount = 3 //广告重试次数
        private const val AdLoadCountLimit = 50 //广告加载限制
    }

    /**
     * Set once in init and never replaced; performAdLoad and performAdShow both call into it.
     */
    private var adManager: FeedAdStrategy

    // 记录本轮已请求到的广告数
    private var adLoadedCount = 0


    init {
        // The album feed slot id from ConfigAd is passed as a string, and the other arguments are
        // passed through unchanged.
        adManager = (AdModuleApi.getFeedAd(ConfigAd.AdVId.feedAlbum.toString(), null, false, "1"))
    }

    /**
     * Load events go to adListener, because that is the listener handed to the strategy, not this
     * proxy.
     */
    fun loadAd(context: Context, adCount: Int = 1, adSize: Size? = null,adListener: IAdProxyListener) {
        performAdLoad(context, adSize,adListener)
    }

    /**
     * 请求广告
     * @param adSize 广告尺寸
     */
    private fun performAdLoad(context: Context, adSize: Size?,adListener: IAdProxyListener) {

        LogUtils.e(TAG, "AlbumFeedProxy performAdLoad")
        // adSize may be null and is forwarded as is, so FeedAdStrategy decides what a null size
        // means.
        adManager.loadAd(context, adSize, adListener)
    }

    /**
     * 展示广告
     * @param adContainer 广告展示容器
     */
    private fun performAdShow(context: Context, adContainer: FrameLayout) {
        // Show results go to this anonymous listener, not to any caller. Each override calls the
        // interface default, and only onAdShowFailed and onAdShowSuccess add a log line.
        adManager.showAd(context, adContainer,object : IAdProxyListener {
            override fun onAdClicked(adVirtualId: String) {
                super.onAdClicked(adVirtualId)
            }

            override fun onAdClosed(adVirtualId: String) {
                super.onAdClosed(adVirtualId)
            }

            override fun onAdDislikeClicked(adVirtualId: String, adObject: View?) {
                super.onAdDislikeClicked(adVirtualId, adObject)
            }

            override fun onAdEarnedReward(adVirtualId: String) {
                super.onAdEarnedReward(adVirtualId)
            }

            override fun onAdLoadFailed(adVirtualId: String, errorCode: Int, reason: String) {
                super.onAdLoadFailed(adVirtualId, errorCode, reason)
            }

            override fun onAdLoadStart(adVirtualId: String) {
                super.onAdLoadStart(adVirtualId)
            }

            override fun onAdLoadSuccess(adVirtualId: String, isFromPreload: Boolean) {
                super.onAdLoadSuccess(adVirtualId, isFromPreload)
            }

            override fun onAdProgressFinish() {
                super.onAdProgressFinish()
            }

            override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
                super.onAdShowFailed(adVirtualId, code, msg)
                // The strategy's error code and message are logged under TAG, which is the only
                // record of a failed show.
                LogUtils.e(TAG,"展示广告失败 code[${code}] msg[${msg}]")
            }

            override fun onAdShowStart(adVirtualId: String) {
                super.onAdShowStart(adVirtualId)
            }

            override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
                super.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
                LogUtils.e(TAG,"展示广告成功 adVirtualId=[${adVirtualId}]")
            }

            override fun onFeedAdRenderFinish(adVirtualId: String, price: Float) {
                super.onFeedAdRenderFinish(adVirtualId, price)
            }
        })
    }

    /***************监听回调***********************/

    override fun onAdClicked(adVirtualId: String) {
        // Like the anonymous listener above, these overrides add nothing beyond the interface
        // defaults.
        super.onAdClicked(adVirtualId)
    }

    override fun onAdDislikeClicked(adVirtualId: String, adObject: View?) {
        super.onAdDislikeClicked(adVirtualId, adObject)
    }

    override fun onAdLoadFailed(adVirtualId: String, errorCode: Int, reason: String) {
        super.onAdLoadFailed(adVirtualId, errorCode, reason)
    }

    override fun onAdLoadStart(adVirtualId: String) {
        super.onAdLoadStart(adVirtualId)
    }

    override fun onAdLoadSuccess(adVirtualId: String, isFromPreload: Boolean) {
        super.onAdLoadSuccess(adVirtualId, isFromPreload)
    }

    override fun onAdProgressFinish() {
        super.onAdProgressFinish()
    }

    override fun onAdShowStart(adVirtualId: String) {
        super.onAdShowStart(adVirtualId)
    }

    override fun onFeedAdRenderFinish(adVirtualId: String, price: Float) {
        super.onFeedAdRenderFinish(adVirtualId, price)
    }


    /***************public***********************/

    fun onRefresh() {
        // Resets the count kept for the current round to 0.
        adLoadedCount = 0
    }

    fun showAd(context: Context, adContainer: FrameLayout) {
        // Public entry point for showing; results are only logged inside performAdShow, so a
        // caller cannot observe them.
        performAdShow(context, adContainer)
    }
}
