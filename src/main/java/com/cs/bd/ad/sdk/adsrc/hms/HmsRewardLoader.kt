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

    /**
     * Builds a fresh RewardAd per call. The load result is reported once, by the load listener.
     */
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val ad = RewardAd(adSrcCfg.adSdkParams.context, adSrcCfg.adUnitId ?: "")
        ad.rewardAdListener = object : RewardAdListener {
            override fun onRewardAdClosed() {
                adSrcCfg.adSdkParams.eventListener.onAdClosed(ad)
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) = Unit

            override fun onRewardAdLoaded() = Unit

            override fun onRewardAdOpened() {
                adSrcCfg.adSdkParams.eventListener.onAdShowed(ad)
            }

            override fun onRewarded(reward: Reward?) {
                adSrcCfg.adSdkParams.eventListener.onRewardGained(reward)
            }

            override fun onRewardAdCompleted() = Unit
            override fun onRewardAdStarted() = Unit
            override fun onRewardAdLeftApp() = Unit
        }
        // Default request parameters; the load listener reports the load result.
        val adParam = AdParam.Builder().build()
        ad.loadAd(adParam, object : RewardAdLoadListener() {
            override fun onRewardedLoaded() {
                listener.onLoaded(arrayListOf(ad))
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) {
                listener.onFail(errorCode, null)
            }
        })
    }
}
