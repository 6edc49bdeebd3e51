/*
 * Loads one portrait reward video through the TTAdSdk ad SDK and plays it on an Activity, passing
 * load, show, click, close and earned-reward events on to the caller. loadAd stores the outer
 * listener and keeps the first non-null ad that either load callback delivers, then reports this
 * wrapper inside an AdResult. showAd attaches an interaction listener to that stored ad and starts
 * playback. showAd must follow a successful loadAd, because the ad object and the outer listener
 * are only set there.
 */
package com.bp.xx.business.ad.manager.gromore

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdTimeTrace
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import f2.AdCallbacks
import adresult.AdResult

/**
 * 激励视频广告封装
 */
class GMRewardAdWrapper(
    private val activity: Activity,
    adVirtualId: Int,
    adRealId: String
) : AbsGMAdWrapper(adVirtualId, adRealId) {

    override val adTypeName: String
        get() = "Reward"

    /**
     * Set by the first non-null load callback and never cleared here, so later loads on the same
     * instance do not replace it.
     */
    private var adObject: TTRewardVideoAd? = null

    /**
     * Captured in loadAd; show-time callbacks reach it through safe calls, so events are dropped
     * if it was never set.
     */
    private var adOuterListener: AdCallbacks.AdListener2? = null

    /**
     * 加载广告
     */
    override fun loadAd(outerAdListener: AdCallbacks.AdListener2, adCount: Int, adSize: Size?) {
        adOuterListener = outerAdListener
        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] LoadType   : [Load]")
        AdLog.i(adTag, "[Load] Orientation: [Vertical]")
        // One trace per load call. The cached, loaded and error callbacks each record a "Load"
        // event, so a successful load can record it twice.
        val adTimeTrace = AdTimeTrace(adTag)
        // 穿山甲广告加载
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            // 竖屏
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .build()
            )
            .build()
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        // Both onRewardVideoAdLoad and onRewardVideoCached pass their ad to onAdLoadFinish, so
        // whichever delivers a non-null ad first is the one kept.
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // The deprecated no-argument overload is left empty; the overload that receives the ad
            // does the work.
            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                AdLog.i(adTag, "[Load] -onRewardVideoCached-")
                adTimeTrace.event("Load")
                onAdLoadFinish(ad)
            }

            private fun onAdLoadFinish(ad: TTRewardVideoAd?) {
                // This guard makes onAdLoaded fire at most once per wrapper: the second success
                // callback finds adObject already set and does nothing. If both callbacks deliver
                // null, the caller gets neither onAdLoaded nor onError.
                if (adObject == null
                    && ad != null
                ) {
                    adObject = ad
                    // The result lists this wrapper under adRealId, and it is this wrapper whose
                    // showAd is called later.
                    outerAdListener.onAdLoaded(
                        AdResult().also {
                            it.addAd(
                                adRealId,
                                listOf(this@GMRewardAdWrapper)
                            )
                        }
                    )
                }
            }

            override fun onError(code: Int, msg: String?) {
                AdLog.e(adTag, "[Load] -onError-: $code - $msg")
                adTimeTrace.event("Load")
                // Only the numeric code is forwarded; the message is only logged.
                outerAdListener.onError(code)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                AdLog.i(adTag, "[Load] -onRewardVideoAdLoad-")
                adTimeTrace.event("Load")
                onAdLoadFinish(ad)
            }
        })
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?
    ): Boolean {
        // Playback needs an Activity; any other Context is reported as invalid and nothing is
        // shown.
        val activity = context as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }

        // Read into a local so that the listener and showRewardVideoAd work on the same non-null
        // ad.
        val ad = adObject
        if (ad == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }

        // A fresh listener is installed on every show call, before playback starts.
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClose() {
                // 广告结束关闭时回调
                AdLog.i(adTag, "[Show] -onAdClose-")
                // Close, show and click pass the SDK ad object to the outer listener, not this
                // wrapper.
                adOuterListener?.onAdClose(ad)
            }

            override fun onAdShow() {
                // 广告曝光上报回调
                AdLog.i(adTag, "[Show] -onAdShow-")
                adOuterListener?.onAdShow(ad)
            }

            override fun onAdVideoBarClick() {
                // 广告点击上报回调
                AdLog.i(adTag, "[Show] -onAdVideoBarClick-")
                adOuterListener?.onAdClick(ad)
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                bundle: Bundle?
            ) {
                AdLog.i(adTag, "[Show] -onRewardArrived-: isRewardValid[$isRewardValid]")
                // 发放奖励回调
                if (isRewardValid) {
                    // The reward is dispatched only when the SDK marks it valid, and rewardType
                    // and bundle are ignored. It goes through AdEventManager with the adProvider
                    // and adVirtualId given to showAd, not through the outer listener.
                    AdEventManager.EventDispatcher.onAdEarnedReward(adProvider, adVirtualId)
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }

            // Skip, completion and video errors are only logged and never reach the outer
            // listener.
            override fun onSkippedVideo() {
                AdLog.i(adTag, "[Show] -onSkippedVideo-")
            }

            override fun onVideoComplete() {
                // 广告播完回调
                AdLog.i(adTag, "[Show] -onVideoComplete-")
            }

            override fun onVideoError() {
                AdLog.e(adTag, "[Show] -onVideoError-")
            }
        })
        ad.showRewardVideoAd(activity)
        // True means playback was requested; onAdShow reports when the ad actually appears.
        return true
    }

}
