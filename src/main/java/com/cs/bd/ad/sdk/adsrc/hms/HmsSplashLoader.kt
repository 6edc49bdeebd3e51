package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.SplashView
import adsource.AdLoadListener
import adsource.AdSrcConfig
import adsource.AdSrcLoader

/**
 * HMS开屏广告源加载器
 */
class HmsSplashLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.host.context
        // A missing unit id becomes an empty string and is passed to the SDK unchanged.
        val unitId = adSrcCfg.unitId ?: ""
        val view: SplashView? = adSrcCfg.host.hmsConfig?.splashView
        // Without a splash view nothing is requested; fails with code 21 before any listener is
        // attached.
        if (null == view) {
            listener.onFail(21, "HMSSplashLoader广告需要HmsAdConfig的splashView参数，并客户端添加到view才能请求！")
            return
        }

        val listener_ = object : SplashView.SplashAdLoadListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                adSrcCfg.host.callback.onAdFail(errorCode)
            }

            override fun onAdLoaded() {
                // The loaded item is the SplashView itself, not a separate ad object.
                listener.onLoaded(arrayListOf(view))
            }

            override fun onAdDismissed() {
                adSrcCfg.host.callback.onAdClosed(view)
            }
        }

        view.adDisplayListener = object : SplashAdDisplayListener() {
            override fun onAdShowed() {
                adSrcCfg.host.callback.onAdShowed(view)
            }

            override fun onAdClick() {
                adSrcCfg.host.callback.onAdClicked(view)
            }
        }
        // hmsConfig is non-null here because view was read from it above.
        view.load(unitId, adSrcCfg.host.hmsConfig!!.splashOrientation, AdParam.Builder().build(), listener_)
    }

}
