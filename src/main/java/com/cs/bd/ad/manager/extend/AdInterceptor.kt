package com.cs.bd.ad.manager.extend

import adrequest.AdRequest

/**
 * Lets the caller decide whether an ad loads, either per request or per module id.
 */
interface AdInterceptor {

    /**
     * 是否加载广告
     * @param dataItemBean 要加载的广告条目
     */
    fun isLoadAd(dataItemBean: AdRequest): Boolean

    /**
     * 是否加载广告
     * @param adModuleId 广告模块ID
     */
    fun isLoadAd(adModuleId: Int): Boolean

    /**
     * 是否点击频率不满足条件则加载广告
     */
    fun isLoadAdWhenClickLimit(virtualModuleId: Int): Boolean
}
