/*
 * Runs a cold-start ad sequence from state held in this singleton. A preload step loads an
 * interstitial proxy with up to two slots, then a reward ad. If no interstitial is configured, it
 * loads the reward ad directly. A later show step attaches a lifecycle observer to an activity; on
 * its onCreate the interstitial is shown, followed by the reward ad. Preloader.Builder.start must
 * run before Presenter so that the config and the proxies exist. cancel tears down both proxies
 * and the observer.
 */
package com.bp.xx.business.ad.strategy

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bp.xx.business.ad.proxy.ColdStartHomeInterAdProxy
import com.bp.xx.business.ad.proxy.ColdStartHomeInterAdProxy.ColdStartAdType
import com.bp.xx.business.ad.proxy.base.MultiAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticReward
import com.bp.xx.business.ad.util.AdLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object ColdStartHomeAdStrategy {
    private const val TAG = "AdStrategy_ColdStartHome"
    private var mLifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    private var mAdConfigBuilder: AdStrategyConfigBuilder? = null
    private var mInterAdProxy: ColdStartHomeInterAdProxy? = null
    private var mRewardAdProxy: FullScreenAdStrategy? = null
    /**
     * Set by the first startLoadAd and not cleared anywhere in this object, including cancel, so
     * later preloads do nothing.
     */
    private val mIsPreloaded = AtomicBoolean(false)
    /**
     * True from the observed onCreate until cancel. While it is true, load and finish callbacks go
     * on to show the reward ad.
     */
    private var mIsInAdShowProgress = false
    private var mIsFirstStart: Boolean = true
    private var mIsAdShowing: Boolean = false
    /**
     * addObserver brings a new observer up to the owner's current state, so onCreate is delivered
     * even when the activity was created earlier.
     */
    private val mLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            if(owner is ComponentActivity){
                // Set before showing so that callbacks from the interstitial and reward listeners
                // are allowed to continue into the reward ad.
                mIsInAdShowProgress = true
                onStartShowAd(owner)
            }else{
                cancel()
            }
        }
        override fun onStop(owner: LifecycleOwner) {
            // Tears everything down on stop only when neither a show sequence nor an ad is active.
            if(!mIsInAdShowProgress && !mIsAdShowing){
                cancel()
            }
        }
    }

    /**
     * Each slot defaults to the disabled config, so implementers override only the slots they use.
     */
    interface AdStrategyConfigBuilder {
        val configInterAdFirst: AdStrategyConfig get() = AdStrategyConfig.sDisableConfig
        val configInterAdSecond: AdStrategyConfig get() = AdStrategyConfig.sDisableConfig
        val configRewardAd: AdStrategyConfig get() = AdStrategyConfig.sDisableConfig
    }

    class Preloader private constructor(private val context: Context) : IAdStrategy {
        class Builder(
            private val context: Context,
            private val isFirstStart: Boolean,
            private val adConfigBuilder: AdStrategyConfigBuilder
        ) {
            fun start(): Preloader {
                // Both are stored in shared state before preloading, because loadInterAd,
                // loadRewardAd and setupInterAd read them.
                mIsFirstStart = isFirstStart
                mAdConfigBuilder = adConfigBuilder
                val preloader = Preloader(context)
                preloader.start()
                return preloader
            }
        }

        override fun start() {
            startLoadAd(context)
        }

        override fun cancel() {
            ColdStartHomeAdStrategy.cancel()
        }
    }

    /**
     * Shows only what the preloader created. With no proxies, start just logs an error.
     */
    class Presenter private constructor(private val activity: ComponentActivity) : IAdStrategy {
        class Builder(private val activity: ComponentActivity) {
            fun start(): Presenter {
                val presenter = Presenter(activity)
                presenter.start()
                return presenter
            }
        }

        override fun start() {
            startShowAd(activity)
        }

        override fun cancel() {
            ColdStartHomeAdStrategy.cancel()
        }
    }

    //// private method
    private fun onStartShowAd(context: Context) {
        // The interstitial goes first when it exists. Its onAdProgressFinish later leads to the
        // reward ad.
        val interProxy = mInterAdProxy
        if (interProxy == null) {
            showRewardAd(context)
        } else {
            interProxy.showAd(context)
        }
    }

    private fun startShowAd(activity: ComponentActivity) {
        // When every slot config is disabled, no proxy was created, so no observer is added and
        // nothing is shown.
        if (mInterAdProxy == null && mRewardAdProxy == null) {
            AdLog.e(TAG, "[Show] 展示失败: 无效的广告配置")
        } else {
            AdLog.i(TAG, "[Show] 开始展示")
            addAdShowObserver(activity)
        }
    }

    private fun addAdShowObserver(activity: ComponentActivity) {
        // Removing first keeps at most one observed owner, so an earlier activity stops triggering
        // show or cancel.
        removeAdShowObserver()
        mLifecycleOwnerRef = WeakReference(activity)
        activity.lifecycle.addObserver(mLifecycleObserver)
    }

    private fun removeAdShowObserver() {
        // If the activity was already collected, the weak reference is empty and there is nothing
        // to remove.
        mLifecycleOwnerRef?.get()?.lifecycle?.removeObserver(mLifecycleObserver)
        mLifecycleOwnerRef?.clear()
        mLifecycleOwnerRef = null
    }

    private fun showRewardAd(context: Context) {
        val listener: IAdProxyListener = object : IAdProxyListener {
            override fun onAdShowStart(adVirtualId: String) {
                mIsAdShowing = true
            }
            // A reward ad that finishes loading before onCreate, or after cancel, is not shown.
            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                if (mIsInAdShowProgress) {
                    mRewardAdProxy?.showAd(context)
                }
            }
            override fun onAdProgressFinish() {
                mIsAdShowing = false
            }
        }

        val proxy = mRewardAdProxy
        // With no proxy yet, the load is started with this listener, and onAdLoadSuccess shows it
        // once loaded.
        if (proxy == null) {
            loadRewardAd(context, listener)
        } else {
            proxy.showAd(context, listener)
        }
    }

    private fun loadRewardAd(context: Context, listener: IAdProxyListener? = null) {
        val config = mAdConfigBuilder
        if (config == null) {
            AdLog.e(TAG, "[Load-Reward] 禁止加载: 广告配置为空")
            return
        }
        val rewardConfig = config.configRewardAd
        if (rewardConfig.isDisable) {
            AdLog.e(TAG, "[Load-Reward] 禁止加载: 广告配置无效")
            AdLog.e(TAG, "[Load-Reward] - Ad: ${rewardConfig.adVirtualId}")
            return
        }
        // Only one reward proxy is created per cycle. Later calls leave an existing proxy and its
        // listener as they are.
        if (mRewardAdProxy == null) {
            AdLog.i(TAG, "[Load-Reward] 开始加载")
            AdLog.i(TAG, "[Load-Reward] - Ad: ${rewardConfig.adVirtualId}")
            val adVirtualId = rewardConfig.adVirtualId
            // An absent entrance is reported as "-1" in statistics.
            val statisticEntrance = rewardConfig.adStatisticEntrance ?: "-1"
            val statistic = AdProxyStatisticReward(mIsFirstStart, statisticEntrance)
            // The lambdas capture the id and statistic fixed at this moment, not later config
            // changes.
            mRewardAdProxy = FullScreenAdStrategy({ adVirtualId }, { statistic })
            mRewardAdProxy?.loadAd(context, listener)
        }
    }

    private fun loadInterAd(context: Context) {
        val config = mAdConfigBuilder
        if (config == null) {
            AdLog.e(TAG, "[Load-Inter] 禁止加载: 广告配置为空")
            // With no config the reward path is tried, but it bails out on the same null config.
            loadRewardAd(context)
            return
        }
        val interConfigFirst = config.configInterAdFirst
        val interConfigSecond = config.configInterAdSecond
        if (interConfigFirst.isDisable && interConfigSecond.isDisable) {
            AdLog.e(TAG, "[Load-Inter] 禁止加载: 广告配置无效")
            AdLog.e(TAG, "[Load-Inter] - Ad 1: ${interConfigFirst.adVirtualId}")
            AdLog.e(TAG, "[Load-Inter] - Ad 2: ${interConfigSecond.adVirtualId}")
            // Disabled interstitials fall back to loading the reward ad directly.
            loadRewardAd(context)
            return
        }
        if (mInterAdProxy == null) {
            AdLog.i(TAG, "[Load-Inter] 开始加载")
            AdLog.i(TAG, "[Load-Inter] - Ad 1: ${interConfigFirst.adVirtualId}")
            AdLog.i(TAG, "[Load-Inter] - Ad 2: ${interConfigSecond.adVirtualId}")
            val proxyListener = object : MultiAdProxy.IMultiAdProxyListener {
                // The reward ad is loaded only after interstitial loading ends, so the two loads
                // run one after the other.
                override fun onAdLoadProgressFinished() {
                    loadRewardAd(context)
                }
                // The reward ad follows the interstitial only while the show sequence is still
                // active.
                override fun onAdProgressFinish() {
                    mIsAdShowing = false
                    if (mIsInAdShowProgress) {
                        showRewardAd(context)
                    }
                }
                override fun onAdShowStart(adVirtualId: String) {
                    mIsAdShowing = true
                }
            }
            // A disabled slot is removed rather than added, so the proxy may hold one slot or two.
            val interProxy = ColdStartHomeInterAdProxy(proxyListener).apply {
                // setup inter-ad first
                setupInterAd(this, ColdStartAdType.First, interConfigFirst)
                // setup inter-ad second
                setupInterAd(this, ColdStartAdType.Second, interConfigSecond)
            }
            interProxy.loadAd(context)
            mInterAdProxy = interProxy
        }
    }

    private fun setupInterAd(
        adProxy: ColdStartHomeInterAdProxy,
        adType: ColdStartAdType,
        adConfig: AdStrategyConfig,
    ) {
        if (adConfig.isDisable) {
            adProxy.removeAd(adType)
        } else {
            val statistic = AdProxyStatisticInterstitial(mIsFirstStart, adConfig.adStatisticEntrance ?: "-1")
            adProxy.addAd(adType, adConfig.adVirtualId, statistic)
        }
    }

    private fun startLoadAd(context: Context) {
        // compareAndSet lets exactly one caller through, even across threads.
        if (mIsPreloaded.compareAndSet(false, true)) {
            loadInterAd(context)
        }
    }

    private fun cancel() {
        // Cleared first so that callbacks still arriving from the proxies cannot start the reward
        // ad.
        mIsInAdShowProgress = false
        mInterAdProxy?.cancel()
        mInterAdProxy = null
        mRewardAdProxy?.cancel()
        mRewardAdProxy = null
        removeAdShowObserver()
    }
}
