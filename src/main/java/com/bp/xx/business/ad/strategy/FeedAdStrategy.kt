package com.bp.xx.business.ad.strategy

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic

/**
 * 信息流广告策略
 *
 * @param autoLoadNextAfterShown 广告展示结束后自动加载下一个
 */
class FeedAdStrategy(
    buildVirtualId: () -> String,
    buildStatisticProxy: () -> IAdProxyStatistic?,
    autoLoadNextAfterShown: Boolean = false,
) : SingleAdStrategy(buildVirtualId, buildStatisticProxy, false, autoLoadNextAfterShown) {

    fun loadAd(context: Context, adSize: Size?, listener: IAdProxyListener) {
        performLoadAd(context, adSize, listener)
    }

    fun showAd(context: Context, adContainer: FrameLayout, listener: IAdProxyListener) {
        performShowAd(context, adContainer, listener)
    }
}
