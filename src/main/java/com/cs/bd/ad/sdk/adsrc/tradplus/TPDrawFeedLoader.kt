/*
 * Loads TradPlus draw-feed native ads for the configured unit through a TPNative. On success the
 * AdLoadListener receives a three-element list: the TPNative's drawNativeAdList, then the TPAdInfo
 * and the TPBaseAd, either of which may be null. Failures go to onFail with the SDK's code and
 * message. Click, close and impression events go to the event listener.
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

class TPDrawFeedLoader : AdSrcLoader {
   override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
      val context = adSrcCfg.adSdkParams.context
      val unitId = adSrcCfg.adUnitId ?: ""
      // With no unit id the method returns without loading or calling back.
      if (unitId != "") {
         val tp = TPNative(context, unitId, false)

         tp.adListener = object : NativeAdListener() {
            override fun onAdClicked(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdClicked(tp)
            }

            override fun onAdClosed(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdClosed(tp )
            }

            override fun onAdImpression(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdShowed(tp)
            }

            override fun onAdLoadFailed(error: TPAdError) {
               listener.onFail(error.errorCode, error.errorMsg)
            }

            override fun onAdLoaded(info: TPAdInfo?, baseAd: TPBaseAd?) {
               listener.onLoaded(arrayListOf(tp.drawNativeAdList, info, baseAd))
            }

         }
         tp.loadAd()
      }
   }

}
