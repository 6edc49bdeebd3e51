/*
 * Sets up the app's SDKs in two task-graph stages, placed by the router's FlowTask dependencies:
 * initBeforeUserAgreement runs after "TheRouter_Before_Initialization", and initAfterUserAgreement
 * runs after "AgreePrivacy". The first stage starts statistics, the buy-channel helper and the ad
 * module. It hands the ad module a provider builder and a statistic uploader that the module calls
 * back later. The second stage tells those same three parts that the user has agreed, then starts
 * hot-start splash ads, sets the router's debug flag and starts the eCPM manager.
 */
package com.bp.xx.business

import android.app.Application
import android.content.Context

import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.common.ConfigAbility
import com.bp.xx.business.ad.common.ConfigGroMore
import com.bp.xx.business.ad.core.AdCoreInitializer
import com.bp.xx.business.ad.manager.provider.IAdProviderBuilder
import com.bp.xx.business.ad.manager.sdk.AdSdkProviderBuilder
import com.bp.xx.business.ad.util.AdStatistic
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.ecpm.AdEcpmManager
import com.bp.xx.business.statistic.StatisticsManagerProxy
import com.bp.xx.common.app.AppConfig
import com.bp.xx.common.app.AppLifecycleManager
import com.bp.xx.flavors.configs.ConfigAd
import com.bp.xx.framework.utils.LogUtils
import com.cs.statistic.StatisticsManager
import com.therouter.app.flowtask.lifecycle.FlowTask

import com.bp.xx.business.ad.strategy.AdStrategyConfig
import com.bp.xx.business.ad.strategy.HotStartAdStrategy
import com.bp.xx.business.statistic.Art104

import com.therouter.TheRouter

import kotlinx.coroutines.runBlocking

/**
 * 管理客户端使用的sdk
 */

@FlowTask(dependsOn = "AgreePrivacy", taskName = "business_init_agreed")
fun initAfterUserAgreement(context: Context) {
    // runBlocking holds the calling thread until every call inside the block has returned.
    runBlocking {
        LogUtils.d("InitTAG", "initAfterUserAgreement:内部sdk初始化")

        // The cast throws ClassCastException if the task is handed a Context that is not the
        // Application.
        val application = context as Application

        StatisticsManagerProxy.initAfterUserAgreement(application)
        BuySdkHelper.onUserAgreementAccepted()

        AdModuleApi.onUserAgreementAccepted(application)

        //热启资源
        AdModuleApi.startHotStartAd(AppLifecycleManager.isFirstColdStart, object : HotStartAdStrategy.AdStrategyConfigBuilder{
            override fun getConfigSplash(): AdStrategyConfig {
                // A new config is built on each call, and the organic-install check is handed to
                // checkDisable as a lambda rather than evaluated here.
                return AdStrategyConfig.checkDisable(AdStrategyConfig(ConfigAd.AdVId.splashHotStart.toString(), "3")) { BuySdkHelper.isOrganic() }
            }

        }, )

        // Uses the same isLoggable flag that the first stage passes into ConfigAbility.
        TheRouter.isDebug = AppConfig.isLoggable

        AdEcpmManager.init()
    }
}

@FlowTask(dependsOn = "TheRouter_Before_Initialization", taskName = "business_init")
fun initBeforeUserAgreement(context: Context) {
    LogUtils.d("InitTAG", "initBeforeUserAgreement:内部sdk初始化")
    // The same Application cast as in the second stage applies here.
    val application = context as Application
    StatisticsManagerProxy.initBeforeUserAgreement(application)
    BuySdkHelper.init(application)

    AdModuleApi.init(
        application,
        ConfigAbility(true,AppConfig.isDebug,AppConfig.isTestServer,AppConfig.isLoggable),
        object : AdCoreInitializer.ComplianceInitializer{
            // The builder is assembled from the statistics user ID, the Google ad ID, the channel
            // and the install time, with GroMore enabled using the configured app ID and this
            // package's name.
            override fun getCoreAdProviderBuilder(): IAdProviderBuilder {

                return AdSdkProviderBuilder(
                    StatisticsManager.getUserId(application),
                    StatisticsManager.getGoogleAdID(application),
                    AppConfig.channel,
                    AppConfig.installTime
                ).enableGroMore(ConfigGroMore(ConfigAd.groMoAppId, application.packageName))
            }

            override fun getCoreAdStatisticUploader(): AdStatistic.IAdStatisticUploader {
                return object : AdStatistic.IAdStatisticUploader{
                    override fun upload104Statistic(
                        optionCode: String,
                        statisticObj: String?,
                        entrance: String?,
                        tabCategory: String?,
                        position: String?,
                        associatedObj: String?,
                        aId: String?,
                        remark: String?,
                        optionResults: Int
                    ) {
                        // Every argument is forwarded in the same order, and only optionResults
                        // changes, from Int to its decimal string, for example 1 becomes "1".
                        Art104.post104(
                            optionCode,
                            statisticObj,
                            entrance,
                            tabCategory,
                            position,
                            associatedObj,
                            aId,
                            remark,
                            optionResults.toString()
                        )
                    }
                }
            }
        }
        )
}
