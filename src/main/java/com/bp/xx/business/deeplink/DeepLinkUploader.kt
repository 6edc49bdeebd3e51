/*
 * Reports deep-link campaign statistics and a wake-up event. uploadDeepLinkCampaign asks
 * BuySdkHelper for the last user info asynchronously. Inside the callback it decides which reports
 * go out: the 45 upload through StatisticsHelper and the 104 event through Art104, each wrapped by
 * a private helper. uploadKwaiWakeUpEvent is independent and only forwards a fixed event code to
 * trackDelayedEvent.
 */
package com.bp.xx.business.deeplink

import android.content.Context
import app.statistics.StatisticsHelper
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.statistic.Art104
import com.bp.xx.common.app.AppLifecycleManager
import com.bp.xx.framework.utils.LogUtils
import com.cs.bd.prinerel.LastUserInfoCallback
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo

object DeepLinkUploader {

    private const val TAG = "DeepLink_Uploader"
    private const val EventCodeDeepLinkCampaign = "deeplink_campaign" // 事件码
    private const val EventCodeWakeUp = "wakeUpApp" // 事件码

    /**
     * 参与上报104
     */
    private fun uploadStatistic104DeeplinkCampaign(campaign: String) {
        Art104.post104(
            EventCodeDeepLinkCampaign, campaign
        )
    }

    /**
     * 参与上报45
     */
    private fun uploadStatistic45DeepLinkCampaign(context: Context, userInfo: UserInfo) {
        StatisticsHelper.uploadWithOaid(
            context,
            userInfo,
            false
        )
    }

    /**
     * @param originalCampaign 原本的campaign
     * 上报的条件：
     * 非首次冷启动时上报45；
     * 不是自然用户，并且campaign和原本的不一致的情况下，上报104
     */
    fun uploadDeepLinkCampaign(context: Context, originalCampaign: String?) {
        // Read once before the asynchronous fetch, so the callback uses the cold-start state at
        // call time rather than whenever the fetch completes.
        val isFirstColdStart = AppLifecycleManager.isFirstColdStart
        LogUtils.i(TAG, "[Campaign] 开始上报逻辑")
        // 获取上一次的用户信息
        BuySdkHelper.Api.fetchLastUserInfo(object : LastUserInfoCallback {
            // A failed fetch is only logged, and neither report is sent.
            override fun onLastUserInfoFetchFailed(status: Int, msg: String?) {
                LogUtils.e(TAG, "[Campaign] -onLastUserInfoFetchFailed-")
                LogUtils.e(TAG, "[Campaign] 数据拉取失败: Status[$status] Msg[$msg]")
            }

            override fun onLastUserInfoFetched(userInfo: UserInfo?) {
                LogUtils.i(TAG, "[Campaign] -onLastUserInfoFetched-")
                LogUtils.i(TAG, "[Campaign] 数据拉取成功: UserInfo[$userInfo]")

                // 用户信息为空
                if (userInfo == null) {
                    LogUtils.i(TAG, "[Campaign] 上报取消: 用户信息为空")
                    return
                }

                // 非首次冷启动时才上报45
                if (!isFirstColdStart) {
                    // The 45 upload runs before the organic and campaign checks. It is therefore
                    // sent for organic users and for a null campaign too, as long as this is not
                    // the first cold start.
                    LogUtils.i(TAG, "[Campaign] 上报45统计: 非首次冷启动/热启动")
                    uploadStatistic45DeepLinkCampaign(context, userInfo)
                }

                // 自然用户不上报
                if (BuySdkHelper.isOrganic(userInfo.userFrom)) {
                    LogUtils.i(TAG, "[Campaign] 上报取消: 自然用户")
                    return
                }

                // DeepLinkCampaign为空
                val deepLinkCampaign = userInfo.campaign
                LogUtils.d(TAG, "[Campaign] - OriginalCampaign: $originalCampaign")
                LogUtils.d(TAG, "[Campaign] - DeepLinkCampaign: $deepLinkCampaign")
                if (deepLinkCampaign == null) {
                    LogUtils.i(TAG, "[Campaign] 上报取消: DeepLinkCampaign为空")
                    return
                }

                // 和原本的Campaign不一致，上报104
                if (deepLinkCampaign != originalCampaign) {
                    // Example: original null and fetched "abc" differ, so 104 is posted with
                    // "abc". Original "abc" and fetched "abc" end in the else branch with nothing
                    // sent.
                    LogUtils.i(TAG, "[Campaign] 开始上报: Campaign不一致")
                    uploadStatistic104DeeplinkCampaign(deepLinkCampaign)
                } else {
                    LogUtils.i(TAG, "[Campaign] 上报取消: Campaign一致")
                }
            }
        })
    }

    fun uploadKwaiWakeUpEvent() {
        LogUtils.i(TAG, "[WakeUp] 上报快手拉起应用事件")
        // Sends only the event code, with no user info or context involved.
        BuySdkHelper.Api.trackDelayedEvent(EventCodeWakeUp)
    }
}
