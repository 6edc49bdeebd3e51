/*
 * Loads an AppLovin MAX native ad for one ad source config. It keeps the last loaded MaxAd for
 * each unit id so that ad can be destroyed when a newer one arrives. load needs an Activity
 * context and builds a MaxNativeAdLoader. It stores the rendered view in a local so that clicks
 * can pass it on, reports onRequest and starts loading. Load results go to the AdLoadListener;
 * clicks and revenue go to the config's event listener.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

import java.util.HashMap

/**
 * AppLovin native 类型广告源干活的人
 */
class AppLovinNativeLoader : AdSrcLoader {

    companion object {
        /**
         * Shared by all instances of this class and keyed by unit id. A null id uses the
         * empty-string key. The map holds at most one MaxAd per key.
         */
        private val adMap = HashMap<String, MaxAd>()
    }

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        if (context !is Activity) {
            listener.onFail(-1,
                "Context must be activity")
            return
        }
        val unitId = adSrcCfg.adUnitId
        val loader = MaxNativeAdLoader(unitId.orEmpty(), context)
        // Set only when a load succeeds with a view, so a click before that passes null.
        var storeView: MaxNativeAdView? = null
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdClicked(ad: MaxAd) {
                adSrcCfg.adSdkParams.eventListener.onAdClicked(storeView)
            }

            // Both arguments may be null here. A missing error falls back to code -1 and "unknown
            // error.".
            override fun onNativeAdLoadFailed(adUnitId: String?, errorM: MaxError?) {
                listener.onFail(errorM?.code ?: -1,
                    errorM?.message ?: "unknown error.")
            }

            override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd?) {
                if (adView != null) {
                    // The ad stored earlier for this unit is destroyed through the current loader
                    // before it is replaced. For example, a second load on unit "A" destroys the
                    // first MaxAd stored under "A".
                    adMap[unitId.orEmpty()]?.let {
                        loader.destroy(it)
                    }
                    if (ad != null) {
                        adMap[unitId.orEmpty()] = ad
                    }
                    storeView = adView
                    listener.onLoaded(arrayListOf(adView, ad))
                } else {
                    listener.onFail(-1,
                        "native ad view is null")
                }
            }
        })
        loader.setRevenueListener { ad -> adSrcCfg.adSdkParams.eventListener.onAdRevenueFetched(ad) }
        listener.onRequest(adSrcCfg.requestInfo)
        loader.loadAd()
    }

}
