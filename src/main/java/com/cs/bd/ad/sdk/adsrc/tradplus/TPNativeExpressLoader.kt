/*
 * Loads TradPlus template native ads. After each success it calls loadAd again until maxCount ads
 * are cached, and then it reports them together. The listener captures the cache list and the
 * IntRef counter and shares them across all callbacks of one load call. A final success delivers
 * the list with the last TPAdInfo and TPBaseAd.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.cs.bd.commerce.util.LogUtil
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import kotlin.jvm.internal.Ref

/**
 * TradPlus模板广告
 */
class TPNativeExpressLoader : AdSrcLoader {

   override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
      val context = adSrcCfg.adSdkParams.context
      var maxCount = 1

      LogUtil.log("TPNativeExpressLoader maxAdCount: $maxCount")
      val unitId = adSrcCfg.adUnitId ?: ""
      if (unitId != "") {
         val cacheList = ArrayList<TPCustomNativeAd>()
         val loadCount = Ref.IntRef()
         val tpn = TPNative(context, unitId, false)

         tpn.adListener = object : NativeAdListener() {
            override fun onAdClicked(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdClicked(tpn)
            }

            override fun onAdClosed(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdClosed(tpn)
            }

            override fun onAdImpression(info: TPAdInfo) {
               adSrcCfg.adSdkParams.eventListener.onAdShowed(tpn)
            }

            override fun onAdLoadFailed(error: TPAdError) {
               // A failure reports onFail only when nothing was cached.
               if (cacheList.isEmpty()) {
                  listener.onFail(error.errorCode, error.errorMsg)
               } else {
                  // Otherwise the partial cache is wrapped in a one-element list, without info or
                  // baseAd.
                  listener.onLoaded(listOf(cacheList))
               }
            }

            override fun onAdLoaded(info: TPAdInfo?, baseAd: TPBaseAd?) {
               cacheList.add(tpn.nativeAd)
               // keep loading until the requested number of ads has been collected
               if (++loadCount.element < maxCount) {
                  tpn.loadAd()
               } else {
                  listener.onLoaded(arrayListOf(cacheList, info, baseAd))
               }
            }

         }

         tpn.loadAd()

      }
   }
}
