/*
 * AdModuleApi is the single entry point of the ad module. It caches full-screen and feed ad
 * strategies in two-level maps, keyed first by virtual ad id and then by a strategy identity, and
 * builds each strategy lazily the first time it is requested. The remaining functions pass
 * straight through to AdCoreInitializer, AdEventManager, the GroMore test tools launcher and the
 * hot-start and cold-start strategy builders. The caches are plain mutable maps owned by this
 * object, and nothing here removes entries, so a strategy stays cached for the life of the
 * process.
 */
package com.bp.xx.business.ad

import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import com.bp.xx.business.ad.common.ConfigAbility
import com.bp.xx.business.ad.common.ConstAdDefaultSetting
import com.bp.xx.business.ad.core.AdCoreInitializer
import com.bp.xx.business.ad.manager.gromore.GroMoreTestToolsLauncher
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.listener.IAdListener
import com.bp.xx.business.ad.manager.sdk.AdSdkProviderBuilder
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticFeed
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticReward
import com.bp.xx.business.ad.strategy.ColdStartHomeAdStrategy
import com.bp.xx.business.ad.strategy.ColdStartSplashAdStrategy
import com.bp.xx.business.ad.strategy.FeedAdStrategy
import com.bp.xx.business.ad.strategy.FullScreenAdStrategy
import com.bp.xx.business.ad.strategy.HotStartAdStrategy
import com.bp.xx.business.ad.util.AdStatistic

/**
 * 广告模块接口 对外
 */
object AdModuleApi {

    /**
     * Inner-map key used when the caller passes a null identity, so a null identity and an
     * explicit "Def" resolve to the same cached strategy.
     */
    private const val DefaultIdentity = "Def"

    /**
     * Outer key is the virtual ad id and inner key is the identity, so one virtual id can hold
     * several independent strategies side by side.
     */
    private val sFullScreenAdMap: MutableMap<String, MutableMap<String, FullScreenAdStrategy>> = mutableMapOf()
    private val sFeedAdMap: MutableMap<String, MutableMap<String, FeedAdStrategy>> = mutableMapOf()

    fun getFullScreenAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        isTriggerMode: Boolean = false,
        isAutoPreload: Boolean = false,

        statisticRewardAd: Boolean = false,
        statisticIsFirstStart: Boolean = false,
        statisticEntrance: String = "-1",
    ): FullScreenAdStrategy {
        // The construction arguments only take effect when no strategy is cached yet for this id
        // and identity. For example, a first call with isTriggerMode = true followed by a call
        // with isTriggerMode = false returns the same trigger-mode instance. To get different
        // settings, pass a different adStrategyIdentity.
        return getFullScreenAd(adVirtualId, adStrategyIdentity) {
            FullScreenAdStrategy(
                buildVirtualId = {
                    adVirtualId
                },
                buildStatisticProxy = {
                    if (statisticRewardAd) {
                        // statisticRewardAd picks the statistic proxy once, when the strategy is
                        // built: reward statistics if true, interstitial statistics otherwise.
                        // Both receive the same first-start flag and entrance.
                        AdProxyStatisticReward(statisticIsFirstStart, statisticEntrance)
                    } else {
                        AdProxyStatisticInterstitial(statisticIsFirstStart, statisticEntrance)
                    }
                },
                isTriggerMode = isTriggerMode,
                isAutoPreload = isAutoPreload,
            )
        }
    }

    private fun getFullScreenAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        buildInNotExist: () -> FullScreenAdStrategy,
    ): FullScreenAdStrategy {
        // getOrPut creates the inner map on the first request for a virtual id, so the lookup
        // below never meets a missing map.
        val adStrategyMap = sFullScreenAdMap.getOrPut(adVirtualId) { mutableMapOf() }
        // A null identity is mapped to DefaultIdentity here, in the same way as in
        // setFullScreenAd, so lookups and stores always use the same key.
        return adStrategyMap[adStrategyIdentity ?: DefaultIdentity]
            ?: buildInNotExist().apply {
                // Stores the new instance before returning it, so the next call with the same id
                // and identity finds it instead of building again.
                setFullScreenAd(adVirtualId, adStrategyIdentity, this)
            }
    }

    fun getFeedAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        adAutoLoadNextAfterShown: Boolean = false,
        statisticEntrance: String = "-1",
    ): FeedAdStrategy {
        // Feed strategies use the same cache rules as full-screen ones: adAutoLoadNextAfterShown
        // and statisticEntrance are fixed by whichever call first creates the entry.
        return getFeedAd(adVirtualId, adStrategyIdentity) {
            FeedAdStrategy(
                buildVirtualId = {
                    adVirtualId
                },
                buildStatisticProxy = {
                    AdProxyStatisticFeed(statisticEntrance)
                },
                autoLoadNextAfterShown = adAutoLoadNextAfterShown,
            )
        }
    }

    private fun getFeedAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        buildInNotExist: () -> FeedAdStrategy,
    ): FeedAdStrategy {
        val adStrategyMap = sFeedAdMap.getOrPut(adVirtualId) { mutableMapOf() }
        return adStrategyMap[adStrategyIdentity ?: DefaultIdentity]
            ?: buildInNotExist().apply {
                // Caches the newly built feed strategy under the resolved identity before
                // returning it.
                setFeedAd(adVirtualId, adStrategyIdentity, this)
            }
    }

    /**
     * 初始化广告模块所有内容
     *
     * @param app Application
     * @param ability 外部配置
     * @param complianceInitializer 合规初始化操作，延后至用户同意隐私协议后确定
     */
    fun init(
        app: Application,
        ability: ConfigAbility,
        complianceInitializer: AdCoreInitializer.ComplianceInitializer,
    ) {
        AdCoreInitializer.init(app, ability, complianceInitializer)
    }

    /**
     * 初始化广告模块所有内容，合规初始化部分外部传入
     *
     * @param app Application
     * @param ability 外部配置
     * @param adSdkProviderBuilder 媒体初始化
     * @param statisticUploader 广告统计上传接口
     */
    fun init(
        app: Application,
        ability: ConfigAbility,
        adSdkProviderBuilder: AdSdkProviderBuilder,
        statisticUploader: AdStatistic.IAdStatisticUploader,
    ) {
        // Wraps the supplied provider builder and uploader in a ComplianceInitializer that returns
        // these same fixed instances each time it is asked, then hands it to the three-argument
        // init.
        init(app, ability, object : AdCoreInitializer.ComplianceInitializer {
            override fun getCoreAdProviderBuilder(): AdSdkProviderBuilder {
                return adSdkProviderBuilder
            }

            override fun getCoreAdStatisticUploader(): AdStatistic.IAdStatisticUploader {
                return statisticUploader
            }
        })
    }

    fun onUserAgreementAccepted(app: Application) {
        // Passes the application to AdCoreInitializer so the compliance part of initialization can
        // go ahead once the user has accepted the agreement.
        AdCoreInitializer.onUserAgreementAccept(app)
    }

    /**
     * 设置全屏页广告策略
     *
     * @param adVirtualId 调用方广告对应的位id
     * @param adStrategyIdentity 广告对象标识id, 默认值{[AdModuleApi.DefaultIdentity]}
     * @param adStrategy [FullScreenAdStrategy] 全屏页广告策略
     */
    private fun setFullScreenAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        adStrategy: FullScreenAdStrategy,
    ) {
        // Creates the inner map if this virtual id has none yet.
        val adStrategyMap = sFullScreenAdMap.getOrPut(adVirtualId) { mutableMapOf() }
        // Assignment replaces any strategy already stored under the same id and identity.
        adStrategyMap[adStrategyIdentity ?: DefaultIdentity] = adStrategy
    }

    private fun setFeedAd(
        adVirtualId: String,
        adStrategyIdentity: String? = null,
        adStrategy: FeedAdStrategy,
    ) {
        val adStrategyMap = sFeedAdMap.getOrPut(adVirtualId) { mutableMapOf() }
        // Same key rule as setFullScreenAd: a null identity is stored under DefaultIdentity, and
        // an existing entry is replaced.
        adStrategyMap[adStrategyIdentity ?: DefaultIdentity] = adStrategy
    }

    /**
     * Description: 添加全局广告监听，请限定使用范围，不需要可及时取消监听
     */
    fun addGlobalAdListener(adListener: IAdListener) {
        // The listener is registered globally with AdEventManager and stays there until
        // removeGlobalAdListener is called with the same instance.
        AdEventManager.addAdListener(adListener)
    }

    /**
     * Description: 移除全局广告监听，因可能持有Activity，需即时释放清除
     */
    fun removeGlobalAdListener(adListener: IAdListener) {
        // Unregisters the listener from AdEventManager.
        AdEventManager.removeAdListener(adListener)
    }

    /**
     * Description: 打开穿山甲GroMore测试工具
     */
    fun launchTestTools(context: Context) {
        // Forwards the context to GroMoreTestToolsLauncher.
        GroMoreTestToolsLauncher.launchTestTools(context)
    }

    /**
     * 开始热启动广告，会根据广告策略加载广告，并会在满足条件下展示广告
     *
     * @param isFirstStart 当前是否属于启动页首次启动
     * @param configBuilder [HotStartAdStrategy.AdStrategyConfigBuilder] 广告策略配置
     * @param intervalSplash 展示开屏间隔时间(毫秒)
     * @param intervalInterstitial 展示间隔插页间隔时间(毫秒)
     */
    fun startHotStartAd(
        isFirstStart: Boolean,
        configBuilder: HotStartAdStrategy.AdStrategyConfigBuilder,
        intervalSplash: Long = ConstAdDefaultSetting.IntervalHotStartSplash,
        intervalInterstitial: Long = ConstAdDefaultSetting.IntervalHotStartInterstitial,
    ) {
        // A new builder is created and started on every call, and nothing is cached here, unlike
        // the full-screen and feed strategies. The two intervals default to the values in
        // ConstAdDefaultSetting.
        HotStartAdStrategy.Builder(isFirstStart, configBuilder, intervalSplash, intervalInterstitial).start()
    }

    /**
     * 开始执行启动页广告，会根据广告策略加载广告，并会在满足条件下展示广告
     *
     * @param context Context
     * @param isFirstStart 当前是否属于启动页首次启动
     * @param pageCreateTimestamp 启动页OnCreate触发的系统毫秒数[System.currentTimeMillis] ,用以判断上下文停留
     * @param adConfigBuilder 广告策略配置
     * @param adStrategyListener 广告策略相关监听接口
     * @param adLoadTimeout 开屏广告加载超时时间(毫秒)
     */
    fun startColdStartSplashAdStrategy(
        context: Context,
        isFirstStart: Boolean,
        pageCreateTimestamp: Long,
        adLoadTimeout: Long,
        adStrategyListener: ColdStartSplashAdStrategy.AdStrategyListener,
        adConfigBuilder: ColdStartSplashAdStrategy.AdStrategyConfigBuilder,
    ): ColdStartSplashAdStrategy {
        // The started strategy is returned to the caller, and this object keeps no reference to
        // it.
        return ColdStartSplashAdStrategy.Builder(
            context,
            isFirstStart,
            pageCreateTimestamp,
            adLoadTimeout,
            adStrategyListener,
            adConfigBuilder,
        ).start()
    }

    /**
     * 请先执行[startColdStartHomeAdPreload]开始预加载广告
     * 再在主页OnResume方法中调用该方法，会根据广告策略加载广告，并会在满足条件下展示广告
     *
     * @param activity 主页 activity
     */
    fun startColdStartHomeAdPresent(
        activity: ComponentActivity,
    ): ColdStartHomeAdStrategy.Presenter {
        // Builds and starts a new Presenter on each call, using only the activity.
        return ColdStartHomeAdStrategy.Presenter.Builder(activity).start()
    }

    /**
     * 主页广告策略加载广告
     * 应尽可能早的在Application中调用，至少应当在首次主页创建前
     *
     * @param context Context
     * @param isFirstStart 当前是否属于启动页首次启动
     * @param adConfigBuilder 广告策略配置
     * @return 预加载器
     */
    fun startColdStartHomeAdPreload(
        context: Context,
        isFirstStart: Boolean,
        adConfigBuilder: ColdStartHomeAdStrategy.AdStrategyConfigBuilder,
    ): ColdStartHomeAdStrategy.Preloader {
        // Returns the started Preloader to the caller without caching it.
        return ColdStartHomeAdStrategy.Preloader.Builder(
            context,
            isFirstStart,
            adConfigBuilder,
        ).start()
    }
}
