package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import adsource.AdLoadListener
import adsource.AdSrcConfig
import adsource.AdSrcLoader

class TPInterstitialLoader : AdSrcLoader {
   /**
    * An empty or missing unit id returns silently without calling the listener.
    */
   override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
      val context = adSrcCfg.host.context
      val unitId = adSrcCfg.unitId ?: ""
      if (unitId != "") {
         val tp = TPInterstitial(context, unitId, false)

         tp.adListener = object : InterstitialAdListener {
            override fun onAdClicked(info: TPAdInfo) {
               adSrcCfg.host.callback.onAdClicked(tp)
            }

            override fun onAdClosed(info: TPAdInfo) {
               adSrcCfg.host.callback.onAdClosed(tp)
            }

            // Load failures go to the listener, while show events go to the host callback.
            override fun onAdFailed(error: TPAdError) {
               listener.onFail(error.errorCode, error.errorMsg)
            }

            override fun onAdImpression(info: TPAdInfo) {
               adSrcCfg.host.callback.onAdShowed(tp)
            }

            override fun onAdLoaded(info: TPAdInfo) {
               // Payload is [tp, info]; the interstitial object is what the caller later shows.
               listener.onLoaded(arrayListOf(tp, info))
            }

         }
         tp.loadAd()
      }
   }
}
