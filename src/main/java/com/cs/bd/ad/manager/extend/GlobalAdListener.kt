package com.cs.bd.ad.manager.extend

/** Hears every AdController ad's request, fill, show, click, revenue, video end, reward and close. */
interface GlobalAdListener {
    fun onAdRequest(adBean: AdBean, param: LoadAdParameter)
    fun onAdFill(adBean: AdBean)
    fun onAdShow(adBean: AdBean)
    fun onAdClick(adBean: AdBean)
    fun onAdRevenue(adBean: AdBean)
    fun onAdVideoEnd(adBean: AdBean)
    fun onAdRewardVerify(adBean: AdBean)
    fun onAdClose(adBean: AdBean)
}
