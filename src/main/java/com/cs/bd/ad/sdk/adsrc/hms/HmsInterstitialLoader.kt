/*
 * Loads a Huawei HMS interstitial on the calling thread with the params' context, which is not
 * checked for being an Activity, and forwards its AdListener events. The loaded callback returns
 * the ad in a list. Failure, click, close and impression go to the event listener, while opened
 * and leave are ignored.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd

class HmsInterstitialLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context

        // A null unit id becomes an empty string.
        val adUnitId = adSrcCfg.adUnitId ?: ""
        val interstitialAd = InterstitialAd(context)
        interstitialAd.adId = adUnitId
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                listener.onLoaded(arrayListOf(interstitialAd))
            }

            override fun onAdFailed(errorCode: Int) {
                adSrcCfg.adSdkParams.eventListener.onAdFail(errorCode)
            }

            override fun onAdOpened() {

            }

            override fun onAdClicked() {
                adSrcCfg.adSdkParams.eventListener.onAdClicked(interstitialAd)
            }

            override fun onAdLeave() {

            }

            override fun onAdClosed() {
                adSrcCfg.adSdkParams.eventListener.onAdClosed(interstitialAd)
            }

            override fun onAdImpression() {
                // The impression callback, not onAdOpened, is what reports the ad as shown.
                adSrcCfg.adSdkParams.eventListener.onAdShowed(interstitialAd)
            }
        })
        interstitialAd.loadAd(AdParam.Builder().build())
    }
}
