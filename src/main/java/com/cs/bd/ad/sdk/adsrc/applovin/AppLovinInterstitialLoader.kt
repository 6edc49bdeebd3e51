/*
 * Loads an AppLovin MAX interstitial for one ad source config. load needs an Activity context and
 * creates a MaxInterstitialAd for the unit id. Its listener sends load results to the
 * AdLoadListener, and clicks, shows, closes and revenue to the config's event listener. load
 * reports onRequest and then starts loading. Each event passes the MaxInterstitialAd object
 * itself, not a view.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

/**
 * AppLovin interstitial 类型广告源干活的人
 */
class AppLovinInterstitialLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        // If the context is not an Activity, the load fails with code -1 before any SDK object is
        // created.
        if (context !is Activity) {
            listener.onFail(-1,
                "Context must be activity")
            return
        }
        val unitId = adSrcCfg.adUnitId
        val loader = MaxInterstitialAd(unitId.orEmpty(), context)
        loader.setListener(object : MaxAdListener {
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
                // Success hands over a two-item list: the MaxInterstitialAd first, then the MaxAd.
                listener.onLoaded(arrayListOf(loader, ad))
            }
        })
        loader.setRevenueListener { ad -> adSrcCfg.adSdkParams.eventListener.onAdRevenueFetched(ad) }
        // The request is reported before loadAd, so it comes ahead of the load callbacks.
        listener.onRequest(adSrcCfg.requestInfo)
        loader.loadAd()
    }

}
