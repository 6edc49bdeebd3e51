/*
 * Loads an HMS reward ad and routes its callbacks. A successful load reaches the AdLoadListener as
 * a one-element list holding the RewardAd, while load failure, opening, closing and the granted
 * reward go to the event listener in adSdkParams. The lifecycle listener is attached before loadAd
 * starts the request.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdListener
import com.huawei.hms.ads.reward.RewardAdLoadListener
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

/**
 * HMS激励广告源加载器
 */
class HmsRewardLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        // A null unit id is passed on as an empty string.
        val ad = RewardAd(adSrcCfg.adSdkParams.context, adSrcCfg.adUnitId ?: "")
        ad.rewardAdListener = object : RewardAdListener {
            override fun onRewardAdClosed() {
                adSrcCfg.adSdkParams.eventListener.onAdClosed(ad)
            }

            // Load failures reach only the event listener, so the AdLoadListener gets no onFail
            // call from this loader.
            override fun onRewardAdFailedToLoad(errorCode: Int) {
                adSrcCfg.adSdkParams.eventListener.onAdFail(errorCode)
            }

            override fun onRewardAdLoaded() {
                listener.onLoaded(arrayListOf(ad))
            }

            override fun onRewardAdOpened() {
                adSrcCfg.adSdkParams.eventListener.onAdShowed(ad)
            }

            override fun onRewarded(reward: Reward?) {
                adSrcCfg.adSdkParams.eventListener.onRewardGained(reward)
            }

            // Completion, start and leaving the app are ignored.
            override fun onRewardAdCompleted() = Unit
            override fun onRewardAdStarted() = Unit
            override fun onRewardAdLeftApp() = Unit
        }
        val adParam = AdParam.Builder().build()
        ad.loadAd(adParam, object : RewardAdLoadListener() {
            override fun onRewardedLoaded() {
                listener.onLoaded(arrayListOf(ad))
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) {
                adSrcCfg.adSdkParams.eventListener.onAdFail(errorCode)
            }
        })
    }
}
