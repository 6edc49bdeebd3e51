/*
 * Loads a Helium rewarded ad and relays its lifecycle to the framework. After an Activity check,
 * the ad is built from the unit id with a callback object, kept in a field and loaded. The cache
 * result goes to the load listener. Show and close go to the params' event listener only when they
 * carry no error, and every reward callback becomes onRewardGained.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumRewardedAd
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener

class HeliumRewardLoader : AdSrcLoader {
    /**
     * Assigned before load() is called; the callbacks read this field when they fire rather than
     * capturing the ad.
     */
    private lateinit var rewardAd: HeliumRewardedAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        // Any context other than an Activity fails with code -1 and no ad is built.
        if (adSrcCfg.adSdkParams.context !is Activity) {
            listener.onFail(-1, "Context must be activity")
            return
        }

        rewardAd =
            HeliumRewardedAd(adSrcCfg.adUnitId ?: "", object : HeliumRewardedAdListener {
                // 在 HeliumRewardedAd 广告成功加载时通知回调
                // `error` 表示首次加载时请求的错误结果。如果请求失败，则返回 HeliumAdError，如果请求成功，则返回 null。
                override fun didCache(placementId: String, error: HeliumAdError?) {
                    // A null error is success, reported as a one-element list; otherwise the SDK's
                    // error code and message go to onFail.
                    if (error == null) {
                        listener.onLoaded(arrayListOf(rewardAd))
                    } else {
                        listener.onFail(error.code, error.message)
                    }
                }

                // 在 HeliumRewardedAd 广告关闭时被通知回调。
                // `error` 表示呈现错误的原因，成功呈现时返回 null。
                override fun didClose(placementId: String, error: HeliumAdError?) {
                    // A close that carries an error is not forwarded.
                    if (error == null) {
                        adSrcCfg.adSdkParams.eventListener.onAdClosed(rewardAd)
                    }
                }

                // 当 HeliumRewardedAd 广告收到奖励时，将通知回调。
                override fun didReceiveReward(placementId: String, reward: String) {
                    // Forwarded on every reward callback whatever the reward string holds; the
                    // string itself is not passed on.
                    adSrcCfg.adSdkParams.eventListener.onRewardGained(rewardAd)
                }

                // 在 HeliumRewardedAd 广告尝试从服务器获得本轮拍卖的赢家时通知回调。
                // hashMap `获胜出价价格`。
                override fun didReceiveWinningBid(
                    placementId: String,
                    hashMap: HashMap<String, String>
                ) {

                }

                // 在 HeliumRewardedAd 广告成功显示时通知回调。
                // `error` 表示呈现错误的原因，成功呈现时返回 null。
                override fun didShow(placementId: String, error: HeliumAdError?) {
                    // Only an error-free show counts as shown.
                    if (error == null) {
                        adSrcCfg.adSdkParams.eventListener.onAdShowed(rewardAd)
                    }
                }
            })
        rewardAd.load()
    }
}
