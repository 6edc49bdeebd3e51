/*
 * Loads an AppLovin MAX rewarded ad for one ad source config and passes its lifecycle on to two
 * listeners. load needs an Activity context and gets the MaxRewardedAd for the unit id from
 * getInstance. It then installs a listener, reports onRequest and starts loading. Load success and
 * failure go to the AdLoadListener. Clicks, shows, closes, video start and finish, rewards and
 * revenue go to the config's event listener, and each passes the MaxRewardedAd itself.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

/**
 * AppLovin reward 类型广告源干活的人
 */
class AppLovinRewardLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        // A context that is not an Activity fails with code -1, and the SDK is not called.
        if (context !is Activity) {
            listener.onFail(-1,
                "Context must be activity")
            return
        }
        val unitId = adSrcCfg.adUnitId
        // The ad comes from getInstance rather than a constructor. Each call to load sets a new
        // listener and a new revenue listener on the object it returns.
        val loader = MaxRewardedAd.getInstance(unitId.orEmpty(), context)
        loader.setListener(object : MaxRewardedAdListener {
            override fun onAdClicked(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdClicked(loader)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdShowed(loader)
            }

            override fun onAdHidden(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdClosed(loader)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onFail(error.code, error.message)
            }

            override fun onAdLoaded(ad: MaxAd) {
                // Success returns a two-item list: the MaxRewardedAd first, then the MaxAd.
                listener.onLoaded(arrayListOf(loader, ad))
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                adSrcCfg.adSdkParams.eventListener.onVideoPlayFinish(loader)
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
                adSrcCfg.adSdkParams.eventListener.onVideoPlayStart(loader)
            }

            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                // The MaxReward details are not passed on; only the loader object goes to the
                // event listener.
                adSrcCfg.adSdkParams.eventListener.onRewardGained(loader)
            }
        })
        loader.setRevenueListener { ad -> adSrcCfg.adSdkParams.eventListener.onAdRevenueFetched(ad) }
        // The request is sent before loadAd, so it is reported ahead of any load callback.
        listener.onRequest(adSrcCfg.requestInfo)
        loader.loadAd()
    }

}
