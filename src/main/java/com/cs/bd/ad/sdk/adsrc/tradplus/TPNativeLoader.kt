/*
 * Loads a TradPlus native ad for the configured unit. On success the AdLoadListener receives the
 * TPNative's nativeAd with the TPAdInfo and the TPBaseAd, either of which may be null; the
 * draw-feed loader passes drawNativeAdList in that first slot instead. Failure goes to onFail with
 * the SDK's code and message. Clicks, closes and impressions go to the event listener.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

/**
 * 原生广告
 */
class TPNativeLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        val unitId = adSrcCfg.adUnitId ?: ""
        // An empty or null unit id skips the request, so the caller gets no callback.
        if (unitId != "") {
            val native = TPNative(context, unitId, false)
            native.adListener = object : NativeAdListener() {
                override fun onAdClicked(info:TPAdInfo) {
                    adSrcCfg.adSdkParams.eventListener.onAdClicked(native)
                }

                override fun onAdClosed(info:TPAdInfo) {
                    adSrcCfg.adSdkParams.eventListener.onAdClosed(native)
                }

                override fun onAdImpression(info: TPAdInfo) {
                    adSrcCfg.adSdkParams.eventListener.onAdShowed(native)
                }

                override fun onAdLoaded(info:TPAdInfo?,baseAd: TPBaseAd?) {
                    listener.onLoaded(arrayListOf(native.nativeAd,info,baseAd))
                }

                override fun onAdLoadFailed(error: TPAdError) {
                    listener.onFail(error.errorCode, error.errorMsg)
                }
            }
            native.loadAd()
        }
    }
}
