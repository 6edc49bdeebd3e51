package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdListener
import com.huawei.hms.ads.reward.RewardAdLoadListener
import adsource.AdLoadListener
import adsource.AdSrcConfig
import adsource.AdSrcLoader

/**
 * HMS激励广告源加载器
 */
class HmsRewardLoader : AdSrcLoader {

    /**
     * Builds a fresh RewardAd per call. Load failures go to the host callback, never to
     * listener.onFail.
     */
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val ad = RewardAd(adSrcCfg.host.context, adSrcCfg.unitId ?: "")
        ad.rewardAdListener = object : RewardAdListener {
            override fun onRewardAdClosed() {
                adSrcCfg.host.callback.onAdClosed(ad)
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) {
                adSrcCfg.host.callback.onAdFail(errorCode)
            }

            override fun onRewardAdLoaded() {
                // Success is reported here and again in the load listener below, each with the
                // same single-element list holding the ad.
                listener.onLoaded(arrayListOf(ad))
            }

            override fun onRewardAdOpened() {
                adSrcCfg.host.callback.onAdShowed(ad)
            }

            override fun onRewarded(reward: Reward?) {
                adSrcCfg.host.callback.onRewardGained(reward)
            }

            override fun onRewardAdCompleted() = Unit
            override fun onRewardAdStarted() = Unit
            override fun onRewardAdLeftApp() = Unit
        }
        // Default request parameters; the load listener receives load results alongside
        // rewardAdListener.
        val adParam = AdParam.Builder().build()
        ad.loadAd(adParam, object : RewardAdLoadListener() {
            override fun onRewardedLoaded() {
                listener.onLoaded(arrayListOf(ad))
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) {
                adSrcCfg.host.callback.onAdFail(errorCode)
            }
        })
    }
}
