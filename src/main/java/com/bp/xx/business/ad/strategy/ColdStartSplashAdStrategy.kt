package com.bp.xx.business.ad.strategy

import android.content.Context
import com.bp.xx.business.ad.proxy.ColdStartSplashAdProxy
import com.bp.xx.business.ad.proxy.ColdStartSplashAdProxy.ColdStartAdType
import com.bp.xx.business.ad.proxy.base.MultiAdProxy
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticSplash
import com.bp.xx.business.ad.util.AdLog

/**
 * 冷启动开屏广告策略: 同时加载第一、第二个开屏广告, 依次展示, 全部结束(或加载超时)后回调 [AdStrategyListener.onAdProgressFinish]
 */
class ColdStartSplashAdStrategy private constructor(
    private val context: Context,
    private val isFirstStart: Boolean,
    private val pageCreateTimestamp: Long,
    adLoadTimeout: Long,
    private val listener: AdStrategyListener,
    private val config: AdStrategyConfigBuilder,
) : IAdStrategy {

    interface AdStrategyListener {
        fun onAdProgressFinish()
    }

    interface AdStrategyConfigBuilder {
        val configSplashAdFirst: AdStrategyConfig get() = AdStrategyConfig.sDisableConfig
        val configSplashAdSecond: AdStrategyConfig get() = AdStrategyConfig.sDisableConfig
    }

    class Builder(
        private val context: Context,
        private val isFirstStart: Boolean,
        private val pageCreateTimestamp: Long,
        private val adLoadTimeout: Long,
        private val listener: AdStrategyListener,
        private val config: AdStrategyConfigBuilder,
    ) {
        fun start(): ColdStartSplashAdStrategy {
            return ColdStartSplashAdStrategy(context, isFirstStart, pageCreateTimestamp, adLoadTimeout, listener, config)
                .also { it.start() }
        }
    }

    private val mAdProxy = ColdStartSplashAdProxy(object : MultiAdProxy.IMultiAdProxyListener {
        override fun onAdProgressFinish() {
            AdLog.i(TAG, "[Progress] 开屏广告流程结束")
            listener.onAdProgressFinish()
        }
    }, adLoadTimeout)

    private fun setupSplashAd(adType: ColdStartAdType, adConfig: AdStrategyConfig) {
        if (adConfig.isDisable) {
            mAdProxy.removeAd(adType)
            return
        }
        val startType = if (isFirstStart) {
            AdProxyStatisticSplash.StartType.ColdStartFirst
        } else {
            AdProxyStatisticSplash.StartType.ColdStart
        }
        mAdProxy.addAd(
            adType,
            adConfig.adVirtualId,
            AdProxyStatisticSplash(startType, adConfig.adStatisticEntrance ?: "-1", pageCreateTimestamp)
        )
    }

    /**
     * Loads both splash ads and asks to show at once: each one shows as soon as it has loaded, in
     * order; with none configured the flow ends at once.
     */
    override fun start() {
        setupSplashAd(ColdStartAdType.First, config.configSplashAdFirst)
        setupSplashAd(ColdStartAdType.Second, config.configSplashAdSecond)
        mAdProxy.loadAd(context)
        mAdProxy.showAd(context)
    }

    override fun cancel() {
        mAdProxy.cancel()
    }

    companion object {
        private const val TAG = "AdStrategy_ColdStartSplash"
    }
}
