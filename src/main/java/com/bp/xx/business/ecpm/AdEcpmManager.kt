/*
 * Collects the eCPM of each shown ad and hands it to a list of pluggable AdEcpmLogic consumers.
 * init registers a global show listener with AdModuleApi and enables the revenue-statistic logic,
 * and the enable methods can append further logics at any time. On each reported show, onAdShow
 * reads the eCPM from the mediation info of the supported ad types. It passes that value to each
 * logic in list order and drops any logic whose onAdShow returns true. The list is shared across
 * all shows, so a logic stays active until it reports itself done.
 */
package com.bp.xx.business.ecpm

import app.request.RequestState
import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.manager.listener.IAdListener
import com.bp.xx.business.ecpm.logic.ActiveUserLogic
import com.bp.xx.business.ecpm.logic.AdEcpmLogic
import com.bp.xx.business.ecpm.logic.AdvRevenueStatisticLogic
import com.bp.xx.business.ecpm.logic.RegisterStatisticLogic
import com.bp.xx.framework.utils.LogUtils
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

object AdEcpmManager {

    private const val TAG = "AdEcpm_Manager"
    /**
     * Appended to by the enable methods and pruned in onAdShow; calling an enable method twice
     * adds two instances.
     */
    private val mAdEcpmLogics: MutableList<AdEcpmLogic> = mutableListOf()

    /**
     * 获取广告Ecpm
     */
    private fun getAdEcpm(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?): Float? {
        // Returns null only for an ad object of an unsupported type; supported types always yield
        // a Float, which is 0f on any read failure.
        return when(adObject) {
            is TTNativeAd -> getGMAdEcpm(adVirtualId, adObject.mediationManager.showEcpm, adInfoBean) // 信息流聚合
            is TTNativeExpressAd -> getGMAdEcpm(adVirtualId, adObject.mediationManager.showEcpm, adInfoBean)
            is TTFullScreenVideoAd -> getGMAdEcpm(adVirtualId, adObject.mediationManager.showEcpm, adInfoBean) // 插屏全屏
            is CSJSplashAd -> getGMAdEcpm(adVirtualId, adObject.mediationManager.showEcpm, adInfoBean) // 开屏
            is TTRewardVideoAd -> getGMAdEcpm(adVirtualId, adObject.mediationManager.showEcpm, adInfoBean) // 激励视频
            else -> null
        }
    }

    /**
     * 获取穿山甲广告Ecpm
     */
    private fun getGMAdEcpm(
        adVirtualId: String, ecpmInfo: MediationAdEcpmInfo?, adInfoBean: RequestState?
    ): Float {
        LogUtils.i(TAG, "[Ecpm_${adVirtualId}] 获取广告Ecpm: 广告类型[头条聚合GM]")
        if (ecpmInfo == null) {
            LogUtils.e(TAG, "[Ecpm_${adVirtualId}] 获取广告Ecpm: 错误[ECPM数据对象为空]")
            statisticEcpmError(adVirtualId, adInfoBean, "1")
            return 0f
        }
        // Falls back to customSdkName when sdkName is null or empty; the result is used only for
        // logging.
        val sdkName = ecpmInfo.sdkName?.takeIf { it.isNotEmpty() } ?: ecpmInfo.customSdkName
        val ecpm = ecpmInfo.ecpm
        LogUtils.i(TAG, "[Ecpm_${adVirtualId}] 获取广告Ecpm: ADN   [$sdkName]")
        LogUtils.i(TAG, "[Ecpm_${adVirtualId}] 获取广告Ecpm: Ecpm  [$ecpm/cent]")
        try {
            // A null ecpm throws here and is handled by the catch below, passing code "3" as for a
            // parse failure; a non-numeric string reaches the same branch through toFloat.
            ecpm!!
            val ecpmFloat = ecpm.toFloat()
            if (ecpmFloat > 0) {
                return ecpmFloat
            } else {
                statisticEcpmError(adVirtualId, adInfoBean, "2") // 广告Ecpm<=0
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "[Ecpm_${adVirtualId}] 获取广告Ecpm: 错误[${e.message}]")
            statisticEcpmError(adVirtualId, adInfoBean, "3") // 解析发生异常
        }
        return 0f
    }

    /**
     * 统计广告业绩数据错误
     */
    private fun statisticEcpmError(adVirtualId: String, adInfoBean: RequestState?, staticObject: String) {
    }

    /**
     * 初始化广告Ecpm监听
     */
    private fun initAdEcpmObserver() {
        AdModuleApi.addGlobalAdListener(object : IAdListener {
            override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
                onAdShow(adVirtualId, adObject, adInfoBean)
            }
        })
    }

    /**
     * 广告展示
     */
    private fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
        // With no logic enabled, the eCPM is not read at all.
        if (mAdEcpmLogics.isEmpty()) {
            return
        }
        LogUtils.i(TAG, "[Ecpm_${adVirtualId}] 广告展示")
        // 获取广告业绩
        val ecpm = getAdEcpm(adVirtualId, adObject, adInfoBean)
        // A 0f eCPM from a failed read is not null and still reaches the logics.
        if (ecpm == null) {
            LogUtils.e(TAG, "[Ecpm_${adVirtualId}] Ecpm获取失败")
            return
        }
        LogUtils.i(TAG, "[Ecpm_${adVirtualId}] Ecpm获取成功: Ecpm[$ecpm]")
        val ec = ecpm
        // 消费关联逻辑
        val iterator = mAdEcpmLogics.iterator()
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list directly would throw during iteration.
        while (iterator.hasNext()) {
            // A true result means the logic is finished and is dropped, so it receives no later
            // shows.
            if (iterator.next().onAdShow(adVirtualId, adObject, adInfoBean, ec)) {
                iterator.remove()
            }
        }
    }

    /**
     * 启用用户激活逻辑
     */
    fun enableActiveUserLogic(campaign: String?) {
        LogUtils.i(TAG, "[Ecpm] 启用用户激活逻辑")
        mAdEcpmLogics += ActiveUserLogic(campaign)
    }

    /**
     * 启用广告收入统计逻辑
     */
    fun enableAdvRevenueStatisticLogic() {
        LogUtils.i(TAG, "[Ecpm] 启用广告收入统计逻辑")
        mAdEcpmLogics += AdvRevenueStatisticLogic()
    }

    /**
     * 启用注册事件信息单元统计上传逻辑(购量)
     */
    fun enableBuyChannelRegisterStatisticLogic() {
        LogUtils.i(TAG, "[Ecpm] 启动买量注册事件信息单元统计上传逻辑")
        mAdEcpmLogics += RegisterStatisticLogic()
    }

    /**
     * Only the revenue-statistic logic is enabled here; the active-user and register logics need
     * their own enable calls.
     */
    fun init() {
        initAdEcpmObserver()
        enableAdvRevenueStatisticLogic()
    }

}
