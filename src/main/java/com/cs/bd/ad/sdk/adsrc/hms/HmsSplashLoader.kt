/*
 * Loads an HMS splash ad into a SplashView that the caller supplies through hmsAdConfig. Without
 * that view the request ends at once with onFail code 21. Otherwise a load listener reports
 * success as a one-element list holding the view, and a display listener forwards shown and
 * clicked events to the event listener in adSdkParams.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.SplashView
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

/**
 * HMS开屏广告源加载器
 */
class HmsSplashLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.adSdkParams.context
        val unitId = adSrcCfg.adUnitId ?: ""
        val view: SplashView? = adSrcCfg.adSdkParams.hmsAdConfig?.splashView
        if (null == view) {
            listener.onFail(21, "HMSSplashLoader广告需要HmsAdConfig的splashView参数，并客户端添加到view才能请求！")
            return
        }

        val listener_ = object : SplashView.SplashAdLoadListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                adSrcCfg.adSdkParams.eventListener.onAdFail(errorCode)
            }

            override fun onAdLoaded() {
                listener.onLoaded(arrayListOf(view))
            }

            override fun onAdDismissed() {
                adSrcCfg.adSdkParams.eventListener.onAdClosed(view)
            }
        }

        view.adDisplayListener = object : SplashAdDisplayListener() {
            override fun onAdShowed() {
                adSrcCfg.adSdkParams.eventListener.onAdShowed(view)
            }

            override fun onAdClick() {
                adSrcCfg.adSdkParams.eventListener.onAdClicked(view)
            }
        }
        // The view was read through hmsAdConfig, so that config was non-null at that read. It also
        // supplies the splash orientation.
        view.load(unitId, adSrcCfg.adSdkParams.hmsAdConfig!!.splashOrientation, AdParam.Builder().build(), listener_)
    }

}
