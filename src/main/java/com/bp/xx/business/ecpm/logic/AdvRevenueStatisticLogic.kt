/*
 * Reports revenue for each shown ad and holds reports back while BuySdkHelper's buy-channel update
 * is in progress. onAdShow hands the ad to uploadStatistic, which either sends it at once or
 * queues a StatisticCache; the observer set up in init flushes the queue whenever the update state
 * turns false. Each send posts an adv_revenue statistic and then, after one second, tracks an iaa
 * event if the user is activated and the campaign is unchanged. This logic never asks to be
 * closed.
 */
package com.bp.xx.business.ecpm.logic

import h2.AdItemBean
import androidx.lifecycle.asLiveData
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.common.app.AppConfig
import com.bp.xx.common.app.appGlobalScope
import com.bp.xx.framework.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.request.RequestState
import statistic.StatisticFormatter
import statistic.StatisticSender

class AdvRevenueStatisticLogic : AdEcpmLogic("AdvRevenue") {
    companion object {
        private const val TAG = "AdEcpm_AdvRevenue"

        private const val StatisticOptionCode = "adv_revenue"
    }

    class StatisticCache(
        val adVirtualId: String,
        val adInfoBean: RequestState,
        val ecpm: Float,
        val adHashCode: Int?
    )

    private val mStatisticCacheList = mutableListOf<StatisticCache>()

    init {
        /**
         * The observer is registered on the main thread and is not removed here, so each instance
         * flushes the queue on every false emission.
         */
        CoroutineScope(Dispatchers.Main).launch {
            BuySdkHelper.getUpdateStateFlow().asLiveData().observeForever { newUpdatingStata ->
                LogUtils.i(TAG, "[AdvRevenue_] 买量更新完成 newUpdatingStata: $newUpdatingStata")
                if (!newUpdatingStata) {
                    performUploadStatisticCache()
                }
            }
        }
    }

    /**
     * Turns a back token into a multiplier: "back80" gives 80 times 0.01, which is 0.8; no match
     * gives null, and the eCPM is then left unscaled.
     */
    private fun getCampaignBackCent(campaign: String): Float? {
        val regex = Regex("back\\d+\\.?\\d*", RegexOption.IGNORE_CASE)
        return regex.find(campaign.lowercase())?.value
            ?.replace("back", "")
            ?.toFloatOrNull()
            ?.times(0.01f)
    }

    private fun performUploadStatistic(
        adVirtualId: String,
        adInfoBean: RequestState,
        ecpm: Float,
        hash: Int?
    ) {
        adInfoBean.run {
            val adRequest = getRequest()
            // Expects the response to hold at least one ad, and the first one must be an
            // AdItemBean.
            val sourceData = getResponse().getItems()[0] as AdItemBean

            LogUtils.i(TAG, "[AdvRevenue_$adVirtualId] Entrance :[${adRequest.entrance()}]")
            // The remark divides the eCPM by 100000, so an eCPM of 250000 is logged and sent as
            // "2.5:CNY".
            LogUtils.i(TAG, "[AdvRevenue_$adVirtualId] Remark   :[${ecpm / (100 * 1000)}:CNY]")

            StatisticSender.send(
                AppConfig.application,
                sourceData.sourceId(),
                StatisticOptionCode,
                1,
                adRequest.entrance().toString(),
                null,
                adRequest.sourceId().toString(),
                StatisticFormatter.format(adRequest.adType()),
                BuySdkHelper.getBuyChannelCampaign(),
                "${ecpm / (100 * 1000)}:CNY"
            )
        }

        // The iaa event is tracked asynchronously after the statistic is sent, for both immediate
        // and cached uploads.
        trackIaaEvent(adInfoBean, hash, ecpm)
    }

    /**
     * 执行缓存的事件上传
     */
    private fun performUploadStatisticCache() {
        // Each entry is removed only after its upload returns, so the list drains in insertion
        // order, and an exception partway through leaves that entry and the later ones queued.
        val iterator = mStatisticCacheList.iterator()
        while (iterator.hasNext()) {
            val cache = iterator.next()
            LogUtils.i(TAG, "[AdvRevenue_${cache.adVirtualId}] 开始上传: 等待完成")
            performUploadStatistic(cache.adVirtualId, cache.adInfoBean, cache.ecpm, cache.adHashCode)
            iterator.remove()
        }
    }

    /**
     * track sdk iaa event
     */
    private fun trackIaaEvent(adInfoBean: RequestState, hash: Int?, ecpm: Float) {
        appGlobalScope.launch {
            val originalCampaign = BuySdkHelper.getOriginalCampaign()
            val curCampaign = BuySdkHelper.getBuyChannelCampaign()
            LogUtils.i(TAG, "原始camping:[$originalCampaign]  currCampaing:[$curCampaign]")
            // The campaigns are read before the one-second delay, but activation is checked after
            // it, so an activation during that second still counts.
            delay(1000)
            if (BuySdkHelper.Api.isUserActivated()) {
                LogUtils.i(TAG, "用户已经激活")
                // The event is tracked only when the current campaign equals the original one; if
                // they differ, nothing is sent.
                if (originalCampaign == curCampaign) {
                    var finalDisplayAdEcpm = ecpm
                    // For example, an eCPM of 5000 with a campaign containing "back80" becomes
                    // 4000 and is sent as "4000" after toInt truncation.
                    getCampaignBackCent(originalCampaign)?.run {
                        finalDisplayAdEcpm *= this
                    }
                    BuySdkHelper.Api.trackEvent(
                        "iaa",
                        adInfoBean.getRequest()?.adId().toString(),
                        hash.toString(),
                        System.currentTimeMillis().toString(),
                        finalDisplayAdEcpm.toInt().toString(),
                        "CNY"
                    )
                }
            } else {
                LogUtils.i(TAG, "用户未激活")
            }
        }
    }

    private fun uploadStatistic(
        adVirtualId: String,
        adInfoBean: RequestState?,
        ecpm: Float,
        hashCode: Int?
    ): Boolean {
        // Defaults to updating: if replayCache is empty, last() throws, the catch keeps true, and
        // the ad stays queued until the flow reports false.
        var isUpdating = true
        try {
            BuySdkHelper.getUpdateStateFlow().replayCache?.let {
                isUpdating = it.last()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null adInfoBean is only logged; it is neither sent nor queued.
        if (adInfoBean == null) {
            LogUtils.e(TAG, "[AdvRevenue_$adVirtualId] 上传失败: 无法获取广告信息")
        } else {            // 是否再买量更新之中
            if (isUpdating) {
                LogUtils.i(TAG, "[AdvRevenue_$adVirtualId] 上传等待: 买量信息更新中")
                mStatisticCacheList.add(StatisticCache(adVirtualId, adInfoBean, ecpm, hashCode))
            } else {
                LogUtils.i(TAG, "[AdvRevenue_$adVirtualId] 开始上传")
                performUploadStatistic(adVirtualId, adInfoBean, ecpm, hashCode)
            }
        }

        // 从不关闭逻辑
        return false
    }

    override fun onAdShow(
        adVirtualId: String,
        adObject: Any?,
        adInfoBean: RequestState?,
        ecpm: Float
    ): Boolean {
        val hashCode = adObject?.hashCode()
        LogUtils.e(TAG, "[AdvRevenue_$adVirtualId] hashcode=[${hashCode ?: 0}, adid=[${adInfoBean?.getRequest()?.adId()}], ecpm=[$ecpm]")
        return uploadStatistic(adVirtualId, adInfoBean, ecpm, hashCode)
    }
}
