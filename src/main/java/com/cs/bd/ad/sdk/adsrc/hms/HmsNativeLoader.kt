/*
 * Loads a Huawei HMS native ad through NativeAdLoader and relays its events. The native-ad
 * callback stores the delivered NativeAd in a shared reference. The general AdListener callbacks
 * read that reference to report load success, impression, click and close, and failures go to the
 * event listener with the HMS error code.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader
import kotlin.jvm.internal.Ref

class HmsNativeLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context

        val adUnitId = adSrcCfg.adUnitId ?: ""
        // Uses the native config builder from the HMS config when both the config and the builder
        // are present; otherwise it uses default options.
        val nativeAdConfigBuilder =
            adSrcCfg.adSdkParams.hmsAdConfig?.nativeAdConfigBuilder
                ?: NativeAdConfiguration.Builder()
        val adLoader =
            NativeAdLoader.Builder(context, adUnitId)
                .setNativeAdOptions(nativeAdConfigBuilder.build())
        // A holder shared between the two listeners. Its element is null until the native-ad
        // callback sets it, and each AdListener callback reports whatever the holder contains when
        // it fires.
        val nativeAd = Ref.ObjectRef<NativeAd>()
        val loader = adLoader
            .setNativeAdLoadedListener {
                nativeAd.element = it
            }
            .setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    listener.onLoaded(arrayListOf(nativeAd.element))
                }

                override fun onAdFailed(errorCode: Int) {
                    adSrcCfg.adSdkParams.eventListener.onAdFail(errorCode)
                }

                override fun onAdImpression() {
                    adSrcCfg.adSdkParams.eventListener.onAdShowed(nativeAd.element)
                }

                override fun onAdClicked() {
                    adSrcCfg.adSdkParams.eventListener.onAdClicked(nativeAd.element)
                }

                override fun onAdLeave() {

                }

                override fun onAdClosed() {
                    adSrcCfg.adSdkParams.eventListener.onAdClosed(nativeAd.element)
                }

            })
            .build()
        // Starts one load with default request parameters.
        loader.loadAd(AdParam.Builder().build())
    }
}
