package com.bp.xx.business.ad.util

/**
 * 广告 104 统计, 由外部设置的上传器上传
 */
object AdStatistic {
    private var sUploader: IAdStatisticUploader? = null

    interface IAdStatisticUploader {
        fun upload104Statistic(
            optionCode: String,
            statisticObj: String?,
            entrance: String?,
            tabCategory: String?,
            position: String?,
            associatedObj: String?,
            aId: String?,
            remark: String?,
            optionResults: Int
        )
    }

    fun setUploader(uploader: IAdStatisticUploader) {
        sUploader = uploader
    }

    /**
     * The ad's entrance (startAd) goes to entrance, the start type ("1" first cold start, "2" cold
     * start, "3" hot start) to tabCategory, and the time spent (seconds) to remark; the result is 1.
     * Nothing is sent before the uploader is set.
     */
    fun upload104(
        optionCode: String,
        startType: String? = null,
        startAd: String? = null,
        timeSpend: String? = null,
    ) {
        AdLog.i("AdStatistic", "[104] $optionCode type[$startType] entrance[$startAd] time[$timeSpend]")
        sUploader?.upload104Statistic(optionCode, null, startAd, startType, null, null, null, timeSpend, 1)
    }
}
