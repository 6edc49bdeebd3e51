/*
 * Loads a full-screen video ad through TTAdSdk and shows it over the given Activity. loadAd
 * records the outer listener and sends a load request. The first non-null ad delivered by either
 * the load or the cache callback is stored and reported once as loaded. showAd requires that
 * stored ad and an Activity context, attaches the interaction listener and then starts playback,
 * so show and click events reach the listener saved during load.
 */
package com.bp.xx.business.ad.manager.gromore

import android.app.Activity
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdTimeTrace
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import f2.AdCallbacks
import adresult.AdResult

class GMInterstitialFullAdWrapper(private val activity: Activity, adVirtualId: Int, adRealId: String) : AbsGMAdWrapper(adVirtualId, adRealId) {

    override val adTypeName: String
        get() = "Interstitial"

    /**
     * Kept from loadAd for the interaction callbacks; safe calls drop events if no load has run.
     */
    private var adOuterListener: AdCallbacks.AdListener2? = null

    /**
     * Written once: because nothing clears it, a later loadAd on the same wrapper neither replaces
     * it nor reports a second load.
     */
    private var adObject: TTFullScreenVideoAd? = null

    override fun loadAd(outerAdListener: AdCallbacks.AdListener2, adCount: Int, adSize: Size?) {

        adOuterListener = outerAdListener

        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] LoadType   : [Load]")
        AdLog.i(adTag, "[Load] Orientation: [Vertical]")

        val trace = AdTimeTrace(adTag)
        // adCount and adSize are ignored; the slot only carries the code id, load type and
        // orientation.
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setOrientation(1)
            .build()
        TTAdSdk.getAdManager()
            .createAdNative(activity)
            .loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                // Only the first delivered ad object is kept
                private fun onAdLoadFinish(videoAd: TTFullScreenVideoAd?) {
                    // Both the load and the cache callbacks end here, so onAdLoaded fires once
                    // even when both arrive; a null ad reports neither success nor failure.
                    if (adObject == null && videoAd != null) {
                        adObject = videoAd
                        outerAdListener.onAdLoaded(AdResult().apply { addAd(this@GMInterstitialFullAdWrapper.adRealId, listOf(this@GMInterstitialFullAdWrapper)) })
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AdLog.e(adTag, "[Load] -onError-: $code - $msg")
                    trace.event("Load")
                    outerAdListener.onAdLoadFailed(code)
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    AdLog.i(adTag, "[Load] -onFullScreenVideoAdLoad-")
                    trace.event("Load")
                    onAdLoadFinish(ad)
                }

                // This no-argument variant does nothing; caching is handled by the overload that
                // receives the ad.
                @Deprecated("Deprecated in Java")
                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    AdLog.i(adTag, "[Cache] -onFullScreenVideoCached-")
                    // The trace marks Load and Cache separately, so both timings are logged.
                    trace.event("Cache")
                    onAdLoadFinish(ad)
                }
            })
    }

    override fun showAd(context: Context, adProvider: IAdProvider, adVirtualId: String, adViewContainer: FrameLayout?) : Boolean {
        // Showing needs an Activity, so any other Context fails early; the container parameter is
        // not used.
        val activity = context as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }

        val ad = adObject
        if (ad == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }

        // The listener is attached before showFullScreenVideoAd, so the callbacks are in place
        // when playback starts.
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                AdLog.i(adTag, "[Show] -onAdShow-")
                adOuterListener?.onAdShowed(ad)
            }

            override fun onAdVideoBarClick() {
                AdLog.i(adTag, "[Show] -onAdVideoBarClick-")
                adOuterListener?.onAdClicked(ad)
            }

            override fun onAdClose() {
                AdLog.i(adTag, "[Show] -onAdEarnedReward-")
                AdEventManager.EventDispatcher.onAdEarnedReward(adProvider, adVirtualId)
                AdLog.i(adTag, "[Show] -onAdClose-")
                adOuterListener?.onAdClosed(ad)
            }

            // Completion and skip are only logged and do not reach the outer listener.
            override fun onVideoComplete() {
                AdLog.i(adTag, "[Show] -onVideoComplete-")
            }

            override fun onSkippedVideo() {
                AdLog.i(adTag, "[Show] -onSkippedVideo-")
            }
        })
        ad.showFullScreenVideoAd(activity)
        // true means playback was requested; whether the ad actually showed comes through
        // onAdShow.
        return true
    }
}
