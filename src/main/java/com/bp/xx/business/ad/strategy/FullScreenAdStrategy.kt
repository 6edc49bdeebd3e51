package com.bp.xx.business.ad.strategy

import android.content.Context
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic

/**
 * 全屏广告(插屏 / 激励)策略
 *
 * @param isTriggerMode 触发模式: 展示时广告未加载则先加载再展示
 * @param isAutoPreload 广告展示结束后自动预加载下一个
 */
class FullScreenAdStrategy(
    buildVirtualId: () -> String,
    buildStatisticProxy: () -> IAdProxyStatistic?,
    isTriggerMode: Boolean = false,
    isAutoPreload: Boolean = false,
) : SingleAdStrategy(buildVirtualId, buildStatisticProxy, isTriggerMode, isAutoPreload) {

    fun loadAd(context: Context, listener: IAdProxyListener? = null) {
        performLoadAd(context, null, listener)
    }

    fun showAd(context: Context, listener: IAdProxyListener? = null) {
        performShowAd(context, null, listener)
    }
}
