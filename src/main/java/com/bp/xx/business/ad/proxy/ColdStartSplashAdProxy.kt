/*
 * Manages splash ad proxies in two typed slots, First and Second, with at most one SingleAdProxy
 * per slot. A map finds a proxy by type, and a copy-on-write list exposed as adProxyList gives the
 * base class the proxies in the order they were added. Replacing a slot with a different id
 * removes the old proxy from both structures and appends the new one. Once isAdProgressFinished is
 * true, both addAd and removeAd return without any change.
 */
package com.bp.xx.business.ad.proxy

import com.bp.xx.business.ad.proxy.base.MultiAdProxy
import com.bp.xx.business.ad.proxy.base.MultiOrderSingleAdProxy
import com.bp.xx.business.ad.proxy.base.SingleAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 应用冷启动到首页面的开屏广告代理的类
 * 可以通过 [addAd] 按类型加入多个开屏广告
 */
class ColdStartSplashAdProxy(
    multiAdProxyListener: MultiAdProxy.IMultiAdProxyListener,
    adLoadTimeout: Long? = null
) : MultiOrderSingleAdProxy(multiAdProxyListener, false, adLoadTimeout) {

    enum class ColdStartAdType {
        First, Second,
    }
    private val mAdProxyMap: MutableMap<ColdStartAdType, SingleAdProxy> = mutableMapOf()
    private val mAdProxyList: CopyOnWriteArrayList<SingleAdProxy> = CopyOnWriteArrayList()

    fun addAd(
        adType: ColdStartAdType,
        adVirtualId: String,
        adProxyStatistic: IAdProxyStatistic? = null
    ) {
        if (isAdProgressFinished) return
        var oldAdProxy = mAdProxyMap[adType]
        // 广告代理重复加入，不处理
        if (oldAdProxy != null) {
            // A different id replaces the old proxy, and the old one is dropped from the map and
            // the list together so the two stay in step.
            if (oldAdProxy.adVirtualId == adVirtualId) return
            mAdProxyMap.remove(adType)
            mAdProxyList.remove(oldAdProxy)
        }
        val newAdProxy = createSingleAdProxy(adVirtualId, adProxyStatistic)
        mAdProxyMap.put(adType, newAdProxy)
        mAdProxyList.add(newAdProxy)
    }

    /**
     * Removing a type that has no proxy leaves both the map and the list untouched.
     */
    fun removeAd(adType: ColdStartAdType) {
        if (isAdProgressFinished) return
        mAdProxyMap.remove(adType)?.run {
            mAdProxyList.remove(this)
        }
    }

    override val adProxyList: List<IAdProxy>
        get() = mAdProxyList

    override val tag: String
        get() = "AdProxy_ColdStartSplash"
}
