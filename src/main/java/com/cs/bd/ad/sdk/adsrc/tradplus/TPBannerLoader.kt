package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner
import adsource.AdLoadListener
import adsource.AdSrcConfig
import adsource.AdSrcLoader

class TPBannerLoader : AdSrcLoader {
    /**
     * With an empty or missing unit id nothing is loaded, and the listener receives neither
     * onLoaded nor onFail.
     */
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.host.context
        val unitId = adSrcCfg.unitId ?: ""
        if (unitId != "") {
            val banner = TPBanner(context)
            banner.adListener = object : BannerAdListener() {
                override fun onAdClicked(info: TPAdInfo) {
                    adSrcCfg.host.callback.onAdClicked(banner)
                }

                override fun onAdClosed(info: TPAdInfo) {
                    adSrcCfg.host.callback.onAdClosed(banner)
                }

                override fun onAdImpression(info: TPAdInfo) {
                    adSrcCfg.host.callback.onAdShowed(banner)
                }

                override fun onAdLoaded(info: TPAdInfo) {
                    // Loaded payload is [banner, info], in that order.
                    listener.onLoaded(arrayListOf(banner, info))
                }

                override fun onAdLoadFailed(error: TPAdError) {
                    // Load failures go to the listener; clicks, closes and impressions go to the
                    // host callback.
                    listener.onFail(error.errorCode, error.errorMsg)
                }
            }
            banner.loadAd(unitId)
        }
    }
}
