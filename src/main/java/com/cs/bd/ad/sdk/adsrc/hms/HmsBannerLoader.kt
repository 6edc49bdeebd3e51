/*
 * Loads a Huawei HMS banner, either on a BannerView supplied in the HMS config or on a new
 * smart-size BannerView, and relays the SDK's AdListener callbacks. All setup is posted to the
 * main looper, so load returns before the view is touched. The view itself is the loaded ad.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView

class HmsBannerLoader : AdSrcLoader {
    /**
     * Bound to the main looper, so view creation and setup run on the UI thread whatever thread
     * calls load.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        handler.post {
            val context = adSrcCfg.adSdkParams.context

            val adParam = AdParam.Builder().build()

            val adUnitId = adSrcCfg.adUnitId ?: ""
            // A banner view from the HMS config takes priority and keeps its own size.
            var bannerView = adSrcCfg.adSdkParams.hmsAdConfig?.bannerView
            if (bannerView == null) {
                // The context matters only when no view is supplied: it must be a live Activity
                // that is neither finishing nor destroyed, otherwise the load fails with code 21.
                if (context !is Activity || context.isDestroyed || context.isFinishing) {
                    listener.onFail(
                        21,
                        "HmsBannerLoader bannerView == null时，context需要activity而且存活"
                    )
                    return@post
                }
                bannerView = BannerView(context)
                // A newly created view uses the smart banner size.
                bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART)
            }
            bannerView.adId = adUnitId

            bannerView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Success returns the BannerView itself in a one-element list.
                    listener.onLoaded(arrayListOf(bannerView))
                }

                override fun onAdFailed(errorCode: Int) {
                    // Failures go to the event listener's onAdFail with the HMS error code rather
                    // than to the load listener.
                    adSrcCfg.adSdkParams.eventListener.onAdFail(errorCode)
                }

                override fun onAdImpression() {
                    // An impression is what reports the banner as shown.
                    adSrcCfg.adSdkParams.eventListener.onAdShowed(bannerView)
                }

                override fun onAdClicked() {
                    adSrcCfg.adSdkParams.eventListener.onAdClicked(bannerView)
                }

                override fun onAdLeave() {

                }

                override fun onAdClosed() {
                    adSrcCfg.adSdkParams.eventListener.onAdClosed(bannerView)
                }

            })
            bannerView.loadAd(AdParam.Builder().build())
        }
    }
}
