/*
 * Starts the ad core in two phases. init, which acts only on its first call, sets logging and the
 * shared ability config, prepares the timestamp store and lifecycle tracking, and then waits on
 * AdCoreSetting's compliance flag. onUserAgreementAccept applies privacy options to the ad SDKs
 * and raises that flag through AdCoreSetting.onCompliant. That releases the waiting step, so the
 * statistic uploader and ad provider builder from the ComplianceInitializer get installed.
 */
package com.bp.xx.business.ad.core

import android.app.Application
import com.baidu.mobads.sdk.api.BDAdConfig
import com.bp.xx.business.ad.common.ConfigAbility
import com.bp.xx.business.ad.manager.AdManagerApi
import com.bp.xx.business.ad.manager.provider.IAdProviderBuilder
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdStatistic
import com.bp.xx.business.ad.util.kit.observeUntil
import com.bp.xx.flavors.configs.ConfigAd
import com.cs.bd.commerce.util.AppUtils
import com.qq.e.comm.managers.setting.GlobalSetting
import java.util.concurrent.atomic.AtomicBoolean

object AdCoreInitializer {
    private val TAG = AdCoreInitializer::class.java.simpleName

    /**
     * Flipped by compareAndSet, so a repeated or concurrent init call leaves the first setup
     * untouched.
     */
    private val sInitialized  = AtomicBoolean(false)

    /**
     * 合规相关初始化.
     */
    interface ComplianceInitializer {
        fun getCoreAdProviderBuilder (): IAdProviderBuilder
        fun getCoreAdStatisticUploader (): AdStatistic.IAdStatisticUploader
    }

    fun init(app: Application, ability: ConfigAbility,
             complianceInitializer: ComplianceInitializer) {
        if (sInitialized.compareAndSet(false, true)) {
            AdLog.setLogEnable(ability.isShowLog)
            AdCoreSetting.ability = ability
            AdCoreStore.init(app)
            AdCoreProcess.init(app)

            // Finish the remaining setup once the user has accepted compliance
            AdCoreSetting.complianceObservable.observeUntil(true) {
                complianceInit(app, complianceInitializer)
            }
        }
    }

    /**
     * Runs from the compliance observer set up in init; the statistic uploader is installed before
     * the provider builder.
     */
    private fun complianceInit(app: Application,
                               complianceInitializer: ComplianceInitializer) {
        AdStatistic.setUploader(complianceInitializer.getCoreAdStatisticUploader())
        AdManagerApi.setCoreAdProviderBuilder(app, complianceInitializer.getCoreAdProviderBuilder())
    }

    /**
     * 用于合规后的初始化.
     */
    fun onUserAgreementAccept(app: Application) {

        //自定义隐私控制
        val map : MutableMap<String, Any> =  mutableMapOf()
        map["hieib"] = false //是否禁用获取网络接口 默认false, 开启后使用cm.getActiveNetworkInfo()代替getNetworkInfo
        map["ssid"] = false //Global#getWifiSSID是否获取真实SSID 默认false
        map["bssid"] = false //Global#getWifiSSID是否获取真实BSSID 默认false
        GlobalSetting.setConvOptimizeInfo(map)

        //百度自定义隐私合规
        val builder = BDAdConfig.Builder()
        builder.setAppsid(ConfigAd.bdAppid)
        builder.setAppName(AppUtils.getAppLabel(app,app.packageName))
        builder.putExtraParam("pk_change_rc", "false")//压缩下条样式
        builder.putExtraParam("mi_market_rc", "false")//压缩底部标签
        builder.build(app).init()

        // Called last, so the SDK privacy settings above are in place before the compliance flag
        // releases complianceInit.
        AdCoreSetting.onCompliant()
    }

}
