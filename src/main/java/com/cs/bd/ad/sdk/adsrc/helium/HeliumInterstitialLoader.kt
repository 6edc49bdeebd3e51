/*
 * Loads a Helium interstitial ad and maps the Helium SDK callbacks onto the framework's load
 * listener and event listener. The context must be an Activity, but only the unit id and the
 * callback object are passed to the ad. The ad is kept in a field and loaded right away. The cache
 * callback settles the load, and show and close are forwarded only when they carry no error.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd
import com.chartboost.heliumsdk.ad.HeliumInterstitialAdListener

class HeliumInterstitialLoader : AdSrcLoader {
    /**
     * Set before load() starts, and read by the callbacks at the moment they fire, so it always
     * refers to the latest ad built here.
     */
    private lateinit var interstitialAd: HeliumInterstitialAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        // A non-Activity context fails with code -1 before any ad exists.
        if (adSrcCfg.adSdkParams.context !is Activity) {
            listener.onFail(-1, "Context must be activity")
            return
        }

        // An absent ad unit id is passed as an empty string.
        interstitialAd =
            HeliumInterstitialAd(adSrcCfg.adUnitId ?: "", object : HeliumInterstitialAdListener {
                // 在 HeliumInterstitialAd 广告成功加载时通知回调
                // `error` 表示首次加载时请求的错误结果。如果请求失败，则返回 HeliumAdError，如果请求成功，则返回 null。
                override fun didCache(placementId: String, error: HeliumAdError?) {
                    // Success hands back the ad alone in a list; a failure forwards the SDK's code
                    // and message unchanged.
                    if (error == null) {
                        listener.onLoaded(arrayListOf(interstitialAd))
                    } else {
                        listener.onFail(error.code, error.message)
                    }
                }

                // 在 HeliumInterstitialAd 广告被关闭时通知回调。
                // `error` 表示呈现错误的原因，成功呈现时返回 null。
                override fun didClose(placementId: String, error: HeliumAdError?) {
                    if (error == null) {
                        adSrcCfg.adSdkParams.eventListener.onAdClosed(interstitialAd)
                    }
                }

                // 在 HeliumInterstitialAd 广告尝试从服务器获得本轮拍卖的赢家时通知回调。
                // hashMap `获胜出价价格`。
                override fun didReceiveWinningBid(
                    placementId: String,
                    hashMap: HashMap<String, String>
                ) {

                }

                // 在 HeliumInterstitialAd 广告成功显示时通知回调。
                // `error` 表示呈现错误的原因，成功呈现时返回 null。
                override fun didShow(placementId: String, error: HeliumAdError?) {
                    if (error == null) {
                        adSrcCfg.adSdkParams.eventListener.onAdShowed(interstitialAd)
                    }
                }
            })
        interstitialAd.load()
    }
}
