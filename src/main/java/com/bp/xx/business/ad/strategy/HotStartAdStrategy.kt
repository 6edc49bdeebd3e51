/*
 * Decides which full-screen ad to show each time the app returns to the foreground: once start
 * registers this object with AdCoreProcess, every onHotStart runs performShowAd. That method tries
 * a splash ad first and falls back to an interstitial only when the splash is disabled or still
 * inside its interval. When a splash finishes, its listener records the splash show time and then
 * tries the interstitial as well. The singleton fields are the shared state, and Builder.start
 * must set them before registering. The last-show timestamps live in AdCoreStore under two keys,
 * which is what spaces out the ads across hot starts.
 */
package com.bp.xx.business.ad.strategy

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.request.RequestState
import com.bp.xx.business.ad.common.ConstAdDefaultSetting
import com.bp.xx.business.ad.core.AdCoreProcess
import com.bp.xx.business.ad.core.AdCoreStore
import com.bp.xx.business.ad.manager.AdManagerApi
import com.bp.xx.business.ad.proxy.base.SingleAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticSplash
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.kit.isStarted
import java.lang.ref.WeakReference

/**
 * 热启动时的广告策略: 启动广告 -> 插屏广告
 */
object HotStartAdStrategy : IAdStrategy, AdCoreProcess.IHotStartListener {

    private const val logTag = "AdStrategy_HotStart"

    /**
     * Only read when building the interstitial statistic object; the splash statistic always
     * reports a hot start.
     */
    private var mIsFirstStart = true
    /**
     * Minimum gap in milliseconds between splash shows; Builder.start replaces this default.
     */
    private var mIntervalSplash = ConstAdDefaultSetting.IntervalHotStartSplash
    private var mIntervalInterstitial = ConstAdDefaultSetting.IntervalHotStartInterstitial
    /**
     * Stays null until Builder.start runs; performShowAd logs and shows nothing while it is null.
     */
    internal var mAdConfigBuilder: AdStrategyConfigBuilder? = null

    /**
     * Ready when at least mIntervalInterstitial ms have passed since the stored show time, which
     * defaults to 0 when none is stored, so the first check passes. Example: interval 120000 and
     * last show 45000 ms ago gives remaining (120000 - 45000) / 1000 = 75 s, and the check returns
     * false.
     */
    internal fun isInterstitialReady(): Boolean {
        val lastTimestamps = AdCoreStore.getTimestamp("ts_last_hot_interstitial_show", 0L)
        val timesDiff = System.currentTimeMillis() - lastTimestamps
        return if (timesDiff >= mIntervalInterstitial) {
            AdLog.i(logTag, "[Load] [Interstitial] 开始加载")
            true
        } else {
            val remaining = (mIntervalInterstitial - timesDiff) / 1000
            AdLog.e(logTag, "[Load] [Interstitial] 加载失败: 距离下个展示时间点[${remaining}s]")
            false
        }
    }


    /**
     * Same check as isInterstitialReady, but with the splash key and interval, so the two ad types
     * keep independent clocks.
     */
    private fun isSplashReady(): Boolean {
        val lastTimestamps = AdCoreStore.getTimestamp("ts_last_hot_splash_show", 0L)
        val timesDiff = System.currentTimeMillis() - lastTimestamps
        return if (timesDiff >= mIntervalSplash) {
            AdLog.i(logTag, "[Load] [Splash] 开始加载")
            true
        } else {
            val remaining = (mIntervalSplash - timesDiff) / 1000
            AdLog.e(logTag, "[Load] [Splash] 加载失败: 距离下个展示时间点[${remaining}s]")
            false
        }
    }

    /**
     * Guards run in order: missing config, missing provider, then a full-screen ad already on
     * screen; any of them ends the call without loading an ad.
     */
    private fun performShowAd(activity: Activity) {
        val adConfigBuilder = mAdConfigBuilder ?: run {
            AdLog.e(logTag, "[Load] 加载失败: 广告配置为空")
            return
        }

        val provider = AdManagerApi.getCoreAdProvider() ?: run {
            AdLog.e(logTag, "[Load] 展示失败: 无法获取广告提供者")
            return
        }

        if (provider.isFullScreenAdShowing()) {
            AdLog.e(logTag, "[Load] 加载失败: 当前正在展示全屏广告")
            return
        }

        // 正常流程启动   尝试加载: 启动广告 -> 插屏广告
        val configSplash = adConfigBuilder.getConfigSplash()
        // Splash takes precedence; the interstitial branch runs here only when the splash is
        // disabled or not ready, otherwise the interstitial is chained from the splash's
        // onAdProgressFinish.
        val configInterstitial = adConfigBuilder.getConfigInterstitial()

        // 尝试加载启动广告, 后续会通过回调尝试展示插屏广告
        if (!configSplash.isDisable && isSplashReady()) {
            showSplashAd(activity, configSplash)
        } else if (!configInterstitial.isDisable && isInterstitialReady()) {
            // 尝试加载插屏广告
            showInterstitialAd(activity, configInterstitial)
        }
    }

    // region Interstitial Operate
    internal fun showInterstitialAd(activity: Activity, adConfig: AdStrategyConfig) {
        // Loading is asynchronous, so the listener holds the activity weakly and does not keep a
        // destroyed screen alive.
        val weakActivity = WeakReference(activity)
        // The listener is built before adProxy exists, so it reaches the proxy through this list;
        // getOrNull(0) yields null if a callback arrives before the add.
        val proxysHolder = ArrayList<SingleAdProxy>()
        val adProxy = SingleAdProxy(adConfig.adVirtualId,
                object : IAdProxyListener {
                    override fun onAdLoadStart(adVirtualId: String) {
                        super.onAdLoadStart(adVirtualId)
                    }

                    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                        // Skips showing when the activity is gone or, for a LifecycleOwner, not in
                        // the started state; the loaded ad is then left unshown.
                        val activity = weakActivity.get() ?: return
                        if (activity is LifecycleOwner && !activity.isStarted()) {
                            return
                        }
                        // 广告加载成功并且尝试展示
                        proxysHolder.getOrNull(0)?.showAd(activity)
                    }

                    override fun onAdLoadFailed(adVirtualId: String, loadPriority: Int, msg: String) {
                        super.onAdLoadFailed(adVirtualId, loadPriority, msg)
                    }

                    override fun onAdShowStart(adVirtualId: String) {
                        super.onAdShowStart(adVirtualId)
                    }

                    override fun onAdShowSuccess(adVirtualId: String, proxyView: Any?, requestState: RequestState?) {
                        super.onAdShowSuccess(adVirtualId, proxyView, requestState)
                    }

                    override fun onAdShowFailed(adVirtualId: String, loadPriority: Int, msg: String) {
                        super.onAdShowFailed(adVirtualId, loadPriority, msg)
                    }

                    override fun onAdClicked(adVirtualId: String) {
                        super.onAdClicked(adVirtualId)
                    }

                    override fun onAdDislikeClicked(adVirtualId: String, dislikeView: View?) {
                        super.onAdDislikeClicked(adVirtualId, dislikeView)
                    }

                    override fun onFeedAdRenderFinish(adVirtualId: String, contentHeightRatio: Float) {
                        super.onFeedAdRenderFinish(adVirtualId, contentHeightRatio)
                    }

                    override fun onAdClosed(adVirtualId: String) {
                        super.onAdClosed(adVirtualId)
                    }

                    override fun onAdEarnedReward(adVirtualId: String) {
                        super.onAdEarnedReward(adVirtualId)
                    }

                    // The interstitial interval restarts only here, and isInterstitialReady reads
                    // this same key, so a load that never reaches this callback does not delay the
                    // next attempt.
                    override fun onAdProgressFinish() {
                        // 记录插屏广告的展示时间戳
                        AdCoreStore.markTimestamp("ts_last_hot_interstitial_show")
                    }
                },
                adProxyStatistic = AdProxyStatisticInterstitial(mIsFirstStart, adConfig.adStatisticEntrance ?: "-1")
        )
        // Added before loadAd so the success callback can already find the proxy in the list.
        proxysHolder.add(adProxy)
        // 开始广告请求
        adProxy.loadAd(activity)
    }

    // endregion

    // region Splash Operate
    private fun showSplashAd(activity: Activity, adConfig: AdStrategyConfig) {
        // Weak for the same reason as in showInterstitialAd; the chained interstitial also needs
        // this activity.
        val weakActivity = WeakReference(activity)

        // Lets the listener reach the proxy built in the same expression, as in
        // showInterstitialAd.
        val proxysHolder = ArrayList<SingleAdProxy>()
        val adProxy = SingleAdProxy(adConfig.adVirtualId,
                object : IAdProxyListener {
                    override fun onAdLoadStart(adVirtualId: String) {
                        super.onAdLoadStart(adVirtualId)
                    }

                    override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                        super.onAdLoadSuccess(adVirtualId, fromServer)
                        // An activity that is gone or not started means the splash is not shown.
                        val activity = weakActivity.get() ?: return
                        if (activity is LifecycleOwner && !activity.isStarted()) {
                            return
                        }
                        // 广告加载成功并且尝试展示
                        proxysHolder.getOrNull(0)?.showAd(activity)
                    }

                    override fun onAdLoadFailed(adVirtualId: String, loadPriority: Int, msg: String) {
                        super.onAdLoadFailed(adVirtualId, loadPriority, msg)
                    }

                    override fun onAdShowStart(adVirtualId: String) {
                        super.onAdShowStart(adVirtualId)
                    }

                    override fun onAdShowSuccess(adVirtualId: String, proxyView: Any?, requestState: RequestState?) {
                        super.onAdShowSuccess(adVirtualId, proxyView, requestState)
                    }

                    override fun onAdShowFailed(adVirtualId: String, loadPriority: Int, msg: String) {
                        super.onAdShowFailed(adVirtualId, loadPriority, msg)
                    }

                    override fun onAdClicked(adVirtualId: String) {
                        super.onAdClicked(adVirtualId)
                    }

                    override fun onAdDislikeClicked(adVirtualId: String, dislikeView: View?) {
                        super.onAdDislikeClicked(adVirtualId, dislikeView)
                    }

                    override fun onFeedAdRenderFinish(adVirtualId: String, contentHeightRatio: Float) {
                        super.onFeedAdRenderFinish(adVirtualId, contentHeightRatio)
                    }

                    override fun onAdClosed(adVirtualId: String) {
                        super.onAdClosed(adVirtualId)
                    }

                    override fun onAdEarnedReward(adVirtualId: String) {
                        super.onAdEarnedReward(adVirtualId)
                    }

                    // Records the splash show time first, then tries the interstitial, so one hot
                    // start can show both ads in turn.
                    override fun onAdProgressFinish() {
                        super.onAdProgressFinish()
                        // 记录启动广告的展示时间戳
                        AdCoreStore.markTimestamp("ts_last_hot_splash_show")

                        // If the activity has been released, no interstitial follows.
                        val activity = weakActivity.get() ?: return
                        // 尝试展示插屏广告
                        val interstitial = mAdConfigBuilder?.getConfigInterstitial()
                        if (interstitial == null || interstitial.isDisable) {
                            return
                        }
                        // The interstitial keeps its own interval; a recent interstitial blocks it
                        // even right after a splash.
                        if (isInterstitialReady()) {
                            showInterstitialAd(activity, interstitial)
                        }
                    }
                },
                adProxyStatistic = AdProxyStatisticSplash(AdProxyStatisticSplash.StartType.HotStart, adConfig.adStatisticEntrance ?: "-1")
        )
        proxysHolder.add(adProxy)
        // 开始广告请求
        adProxy.loadAd(activity)
    }

    // endregion

    override fun start() = AdCoreProcess.addHotStartListener(this)

    /**
     * Only unregisters the listener; intervals and config stay in the singleton and are reused by
     * a later start.
     */
    override fun cancel() = AdCoreProcess.removeHotStartListener(this)

    /**
     * Called by AdCoreProcess for each hot start while this object is registered.
     */
    override fun onHotStart(activity: Activity) {
        performShowAd(activity)
    }

    /**
     * Any method an implementer does not override returns AdStrategyConfig.sDisableConfig.
     */
    interface AdStrategyConfigBuilder {
        fun getConfigSplash(): AdStrategyConfig = AdStrategyConfig.sDisableConfig
        fun getConfigInterstitial(): AdStrategyConfig = AdStrategyConfig.sDisableConfig
    }

    @Suppress("unused")
    class Builder(
            private val isFirstStart: Boolean,
            private val adConfigBuilder: AdStrategyConfigBuilder,

            private val intervalSplash: Long = (1000 * 60 * 2L),
            private val intervalInterstitial: Long = (1000 * 60 * 2L),
    ) {
        /**
         * Writes all four singleton fields before registering, so the first onHotStart already
         * sees them; a second Builder overwrites the settings of the first.
         */
        fun start() {
            HotStartAdStrategy.apply {
                mIsFirstStart = isFirstStart
                mIntervalSplash = intervalSplash
                mIntervalInterstitial = intervalInterstitial
                mAdConfigBuilder = adConfigBuilder
                // 开始
                HotStartAdStrategy.start()
            }
        }
    }
}
