/*
 * Runs the splash startup sequence once business initialization signals completion through
 * SplashInitialize.businessInitComplete. On that signal it records the launch statistic, registers
 * the hot-start listener and then either waits for buy info before starting the cold-start ad
 * strategies or navigates at once. Subclasses decide where to go in onStartNavigateProgress and
 * may override the ad switch and both timeouts. Organic users skip the ad strategies. The reported
 * loading-page duration is measured from when the activity instance is constructed.
 */
package com.bp.xx.splash.camera

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.strategy.AdStrategyConfig
import com.bp.xx.business.ad.strategy.ColdStartHomeAdStrategy
import com.bp.xx.business.ad.strategy.ColdStartSplashAdStrategy
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.deeplink.DeepLinkApi
import com.bp.xx.business.statistic.Art104
import com.bp.xx.common.app.AppLifecycleManager
import com.bp.xx.common.app.AppUserAgreement
import com.bp.xx.common.app.HotStartListener
import com.bp.xx.common.base.BaseLoadingActivity
import com.bp.xx.flavors.configs.ConfigAd
import com.bp.xx.framework.utils.LogUtils
import com.cs.bd.ad.manager.extend.postDelayed
import com.therouter.TheRouter
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 启动页基类 Activity
 *
 * @see AppLifecycleManager
 * @see AdStrategyConfig
 * @see ColdStartHomeAdStrategy
 * @see ColdStartSplashAdStrategy
 */
@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity<VB : ViewBinding> : BaseLoadingActivity<VB>() {

    // first cold start
    val isFirstColdStart by lazy {
        // Evaluated once on first access, so later reads return that same captured value.
        AppLifecycleManager.isFirstColdStart
    }

    /**
     * Captured when the instance is constructed, before onCreate, and used as the start point for
     * the loading_page_show duration.
     */
    private val pageStartShowTime = Calendar.getInstance().timeInMillis

    /**
     * 启动页推进逻辑开关
     * true:  等待 buyInfo 后推进广告流程
     * false: 直接跳转主页
     */
    open val isAdProgressEnable: Boolean
        get() = true

    /**
     * buyInfo 超时时间,默认10秒
     */
    open val configWaitingTimeoutMillis: Long
        get() = DEFAULT_BUY_INFO_TIMEOUT_INTERVAL

    /**
     * 广告加载超时时间，默认1分钟
     */
    open val adLoadTimeoutMillis: Long
        get() = DEFAULT_AD_TIMEOUT_INTERVAL

    val isUserAgreementAccepted: Boolean
        get() = AppUserAgreement.isUserAgreementAccepted

    /**
     * 接受用户协议，并执行隐私协议任务
     */
    fun acceptUserAgreement() {
        // The early return means the privacy task runs from here only on the first acceptance, so
        // repeated calls do nothing.
        if (isUserAgreementAccepted) return

        AppUserAgreement.acceptUserAgreement()
        // 执行协议代码
        TheRouter.runTask("AgreePrivacy")
    }

    /**
     * 启动流程推进完毕后的跳转逻辑
     */
    abstract fun onStartNavigateProgress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flow replays its last value, so startMainProgress still runs if initialization
        // finished before this activity subscribed. Collection is bound to lifecycleScope and
        // stops when the activity is destroyed, and each further emission would run
        // startMainProgress again.
        SplashInitialize.businessInitComplete.onEach {
            startMainProgress()
        }.launchIn(lifecycleScope)
        // Users who accepted earlier get the privacy task on every create, while new users get it
        // from acceptUserAgreement.
        if (isUserAgreementAccepted) {
            TheRouter.runTask("AgreePrivacy")
        }
    }

    private fun startMainProgress() {
        LogUtils.d("InitTAG", "启动页获取到的app启动次数:${AppLifecycleManager.appLaunchCount}")

        // Non-first cold starts pass false to updatePrineRel, and only first cold starts emit the
        // first-start event below.
        if (!isFirstColdStart) {
            BuySdkHelper.Api.updatePrineRel(false)
        }

        if (isFirstColdStart) {
            BuySdkHelper.tryEmitFirstStart()
        }

        uploadStatistic104AppStart(
            entrance = if (AppLifecycleManager.isFirstColdStart) {
                "1" // 首次冷启动
            } else {
                "2" // 非首次冷启动
            }
        )

        // 启动热启动监听区分后续上报
        addHotStartListener()

        // 启动流程推进
        if (isAdProgressEnable) {
            // Ad path: the coroutine waits up to the timeout (10000 ms by default) for buy info
            // and then calls startAdProgress.
            startConfigWaiting(configWaitingTimeoutMillis)
        } else {
            onStartNavigateProgress()
        }

        // deeplink 应用级唤起动作
        postDelayed(1000) {
            DeepLinkApi.onWakeUpApplication()
        }
    }

    // --------------------------------- 广告相关逻辑 ------------------------------------ //

    /**
     * 推进广告流程
     */
    internal fun startAdProgress() {
        // Organic users are reported and navigated immediately, with no home or splash ad preload.
        if (BuySdkHelper.isOrganic()) { //当自然用户，跳转主页
            uploadStatistic104LoadingPageShow()
            onStartNavigateProgress()
        } else {
            // 预加载冷启动首页广告
            startColdStartHomeAdProgress()
            // The home ad preload starts first and is not awaited, and navigation happens only
            // when the splash strategy reports that it has finished.
            startColdStartSplashAdProgress() {
                // 当广告逻辑整体推进完毕后，推进至activity
                uploadStatistic104LoadingPageShow()
                onStartNavigateProgress()
            }
        }
    }

    /**
     * 预加载冷启动首页广告
     */
    private fun startColdStartHomeAdProgress() {
        AdModuleApi.startColdStartHomeAdPreload(this, isFirstColdStart, object : ColdStartHomeAdStrategy.AdStrategyConfigBuilder {
            override val configInterAdFirst: AdStrategyConfig
                get() = AdStrategyConfig.checkDisable(AdStrategyConfig(ConfigAd.AdVId.interstitialColdStartFirst.toString(), "1")) {
                    !isFirstColdStart //非首次冷启动关闭广告
                }
            override val configInterAdSecond: AdStrategyConfig
                get() = AdStrategyConfig(ConfigAd.AdVId.interstitialColdStartSecond.toString(), "2")
            override val configRewardAd: AdStrategyConfig
                get() = AdStrategyConfig(ConfigAd.AdVId.rewardColdStart.toString(), "1")
        })
    }

    /**
     * 启动冷启动开屏广告流程
     *
     * 流程结束后回调 onAdProgressFinish
     */
    private fun startColdStartSplashAdProgress(onAdProgressFinish: () -> Unit) {
        AdModuleApi.startColdStartSplashAdStrategy(this, isFirstColdStart, System.currentTimeMillis(), adLoadTimeoutMillis, object : ColdStartSplashAdStrategy.AdStrategyListener {
            override fun onAdProgressFinish() {
                onAdProgressFinish.invoke()
            }
        }, object : ColdStartSplashAdStrategy.AdStrategyConfigBuilder {
            override val configSplashAdFirst: AdStrategyConfig
                get() = AdStrategyConfig(ConfigAd.AdVId.splashColdStartFirst.toString(), "1")
            override val configSplashAdSecond: AdStrategyConfig
                get() = AdStrategyConfig.checkDisable(AdStrategyConfig(ConfigAd.AdVId.splashColdStartSecond.toString(), "2")) {
                    !isFirstColdStart
                }
        })
    }

    private fun startConfigWaiting(timeoutMillis: Long) {
        lifecycleScope.launch {
            // If the activity is destroyed during this wait, the coroutine is cancelled and
            // neither the ad flow nor navigation runs.
            BuySdkHelper.waitForBuyInfo(timeoutMillis)
            startAdProgress()
        }
    }

    // --------------------------------- 热启动监听相关逻辑 ------------------------------------ //

    private fun addHotStartListener() {
        // The listener lives in the companion object, so every instance registers the same object,
        // and it holds no reference to an activity.
        AppLifecycleManager.addHotStartListener(hotStartListener)
    }

    // --------------------------------- 104用户上报 ------------------------------------ //

    private fun uploadStatistic104AppStart(entrance: String) {
        // app_start entrance: 1.首次冷启动 2.非首次冷启动 3.热启动
        // 冷热启动判断依据：AppLifecycleManager.isFirstColdStart 第一次启动为true，其他启动为false
        Art104.post104("app_start", entrance = entrance)
    }

    private fun uploadStatistic104LoadingPageShow() {
        // Example: a start of 1000 ms and a current time of 3500 ms give 2500 ms, which is divided
        // by 1000F and posted as "2.5".
        val second = (Calendar.getInstance().timeInMillis - pageStartShowTime)
        val duration = second / 1000F
        Art104.post104(operationCode = "loading_page_show", staticObject = duration.toString())
    }

    companion object {

        /**
         * Only returning to the foreground reports entrance "3", and going to the background
         * reports nothing.
         */
        private val hotStartListener = object : HotStartListener {
            override fun onEnterForeground() {
                // app_start entrance 3: 热启动
                Art104.post104("app_start", entrance = "3")
            }

            override fun onEnterBackground() {
            }
        }

        /**
         * buyinfo 默认超时时间
         */
        private const val DEFAULT_BUY_INFO_TIMEOUT_INTERVAL = 10 * 1000L

        /**
         * 默认广告加载超时时间
         */
        private const val DEFAULT_AD_TIMEOUT_INTERVAL = 60 * 1000L
    }
}
