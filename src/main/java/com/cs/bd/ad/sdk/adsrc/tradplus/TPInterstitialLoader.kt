/*
 * Loads a TradPlus interstitial for the configured unit. Success hands the AdLoadListener a list
 * of the TPInterstitial itself and its TPAdInfo. Failure goes to onFail with the SDK's code and
 * message. Clicks, closes and impressions go to the event listener in adSdkParams.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

class TPInterstitialLoader : AdSrcLoader {
   override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
      val context = adSrcCfg.adSdkParams.context
      val unitId = adSrcCfg.adUnitId ?: ""
      // An empty or null unit id means no request and no callback.
      if (unitId != "") {
         val tp = TPInterstitial(context, unitId, false)

         tp.adListener = object : InterstitialAdListener {
            override fun onAdClicked(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdClicked(tp)
            }

            override fun onAdClosed(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdClosed(tp)
            }

            // Load failures arrive here and are passed straight to onFail.
            override fun onAdFailed(error: TPAdError) {
               listener.onFail(error.errorCode, error.errorMsg)
            }

            override fun onAdImpression(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdShowed(tp)
            }

            override fun onAdLoaded(info: TPAdInfo) {
               listener.onLoaded(arrayListOf(tp, info))
            }

         }
         tp.loadAd()
      }
   }
}
