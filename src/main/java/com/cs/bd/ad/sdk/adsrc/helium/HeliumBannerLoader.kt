/*
 * Loads a Helium banner ad for the ad loader framework and turns the Helium SDK callbacks into
 * load results and display events. load first checks that the context is an Activity. It then
 * builds the banner with the unit id and the configured banner size, stores it in a field and
 * starts loading. The cache callback later reports success or failure to the load listener, while
 * show and close events go to the params' event listener.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener

class HeliumBannerLoader : AdSrcLoader {
    /**
     * Assigned in load before load() is called. The callbacks read this field when they fire
     * rather than capturing the ad, so they report the ad from the most recent load call.
     */
    private lateinit var bannerAd: HeliumBannerAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        // The banner is built with the Activity, so any other context fails at once with code -1
        // and no ad is created.
        if (context !is Activity) {
            listener.onFail(-1, "Context must be activity")
            return
        }

        bannerAd =
            HeliumBannerAd(context, adSrcCfg.adUnitId ?: "", adSrcCfg.adSdkParams.heliumAdConfig.bannerSize,
                object : HeliumBannerAdListener {
                    // 在 HeliumBannerAd 广告成功加载时通知回调
                    // `error` 表示首次加载时请求的错误结果，如果请求失败则返回 HeliumAdError，如果请求成功则返回 null。
                    override fun didCache(placementId: String, error: HeliumAdError?) {
                        // A null error means the first load succeeded, and the ad is delivered as
                        // a one-element list; otherwise the Helium error code and message go to
                        // onFail.
                        if (error == null) {
                            listener.onLoaded(arrayListOf(bannerAd))
                        } else {
                            listener.onFail(error.code, error.message)
                        }
                    }

                    // 在 HeliumBannerAd 广告被关闭时通知回调。
                    // `error` 表示呈现错误的原因，成功呈现时返回 null。
                    override fun didClose(placementId: String, error: HeliumAdError?) {
                        // A close or show event that carries an error is dropped without notifying
                        // anyone.
                        if (error == null) {
                            adSrcCfg.adSdkParams.eventListener.onAdClosed(bannerAd)
                        }
                    }

                    // 在 HeliumBannerAd 广告尝试从服务器获取本轮拍卖的获胜出价时通知回调。
                    // `hashMap` 获胜出价价格。
                    override fun didReceiveWinningBid(
                        placementId: String,
                        hashMap: HashMap<String, String>
                    ) {

                    }

                    // 在 HeliumBannerAd 广告成功显示时通知回调。
                    // `error` 表示呈现错误的原因，成功呈现时返回 null。
                    override fun didShow(placementId: String, error: HeliumAdError?) {
                        if (error == null) {
                            adSrcCfg.adSdkParams.eventListener.onAdShowed(bannerAd)
                        }
                    }
                })
        bannerAd.load()
    }
}
