/*
 * Loads a TradPlus banner for the configured unit. A successful load reaches the AdLoadListener as
 * a list of the banner and its TPAdInfo. A failure reaches onFail with the SDK's code and message.
 * Clicks, closes and impressions go to the event listener in adSdkParams, with an impression
 * reported as shown.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

class TPBannerLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        val unitId = adSrcCfg.adUnitId ?: ""
        // A null or empty unit id skips the request entirely, so neither listener is called.
        if (unitId != "") {
            val banner = TPBanner(context)
            banner.adListener = object : BannerAdListener() {
                override fun onAdClicked(info: TPAdInfo) {
                    adSrcCfg.adSdkParams.eventListener.onAdClicked(banner)
                }

                override fun onAdClosed(info: TPAdInfo) {
                    adSrcCfg.adSdkParams.eventListener.onAdClosed(banner)
                }

                override fun onAdImpression(info: TPAdInfo) {
                    adSrcCfg.adSdkParams.eventListener.onAdShowed(banner)
                }

                override fun onAdLoaded(info: TPAdInfo) {
                    listener.onLoaded(arrayListOf(banner, info))
                }

                override fun onAdLoadFailed(error: TPAdError) {
                    listener.onFail(error.errorCode, error.errorMsg)
                }
            }
            banner.loadAd(unitId)
        }
    }
}
