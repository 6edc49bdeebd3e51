/*
 * Loads an AppLovin MAX banner for one ad source config and passes its events on. load first
 * checks that the config's context is an Activity. It then builds a MaxAdView for the unit id and
 * attaches a listener. That listener reports load results to the AdLoadListener, and clicks,
 * shows, closes and revenue to the config's event listener. load calls onRequest before it starts
 * the load.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

/**
 * AppLovin banner 类型广告源干活的人
 */
class AppLovinBannerLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        // A context that is not an Activity fails at once with code -1, and no view is built.
        if (context !is Activity) {
            listener.onFail(-1,
                "Context must be activity")
            return
        }
        val unitId = adSrcCfg.adUnitId
        // A null unit id becomes an empty string here instead of being passed as null.
        val view = MaxAdView(unitId.orEmpty(), context)
        view.setListener(object : MaxAdViewAdListener {
            override fun onAdClicked(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdClicked(view)
            }

            override fun onAdCollapsed(ad: MaxAd) {}

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdShowed(view)
            }

            override fun onAdExpanded(ad: MaxAd) {}

            override fun onAdHidden(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdClosed(view)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onFail(error.code, error.message)
            }

            override fun onAdLoaded(ad: MaxAd) {
                // The loaded result is a two-item list: the MaxAdView first, then the MaxAd.
                listener.onLoaded(arrayListOf(view, ad))
            }
        })
        view.setRevenueListener { ad -> adSrcCfg.adSdkParams.eventListener.onAdRevenueFetched(ad) }
        // onRequest runs before loadAd, so the request is reported before any load callback can
        // come back.
        listener.onRequest(adSrcCfg.requestInfo)
        view.loadAd()
    }

}
