/*
 * Converts the mediation eCPM of a shown ad into cents or yuan, either per thousand impressions or
 * per single impression, with every failure mapped to 0.
 */
package com.bp.xx.business.ecpm

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/**
 * 广告Ecpm工具类
 */
object AdEcpmTools {
    /**
     * 计算广告Ecpm
     * @param info Ecpm对象
     * @return Float 收益/cent
     */
    private fun adEcpm(info: MediationAdEcpmInfo?): Float {
        // A null info, a null ecpm or a non-numeric string gives 0, and coerceAtLeast clamps
        // negative values to 0.
        return (info?.ecpm?.toFloatOrNull() ?: 0F).coerceAtLeast(0F)
    }

    /**
     * 获取广告收益
     * @param adObject 广告对象
     * @return 0F-表示无收益或者失败
     */
    fun getAdEcpmCent(adObject: Any?): Float {
        return when (adObject) {
            is TTNativeAd -> adEcpm(adObject.mediationManager.showEcpm) // 信息流聚合
            is TTNativeExpressAd -> adEcpm(adObject.mediationManager.showEcpm)
            is TTFullScreenVideoAd -> adEcpm(adObject.mediationManager.showEcpm) // 插屏全屏
            is CSJSplashAd -> adEcpm(adObject.mediationManager.showEcpm) // 开屏
            is TTRewardVideoAd -> adEcpm(adObject.mediationManager.showEcpm) // 激励视频
            else -> 0F
        }
    }

    fun getAdEcpmYuan(adObject: Any?): Float {
        return getAdEcpmCent(adObject) / 100F
    }

    /**
     * Divides the per-thousand eCPM by 1000 to get the value for one impression. For example, an
     * eCPM of 1500 cents gives 1.5 cents here, 15 yuan from getAdEcpmYuan and 0.015 yuan from
     * getAdRevenueYuan.
     */
    fun getAdRevenueCent(adObject: Any?): Float {
        return getAdEcpmCent(adObject) / 1000F
    }

    fun getAdRevenueYuan(adObject: Any?): Float {
        return getAdEcpmYuan(adObject) / 1000F
    }

}
