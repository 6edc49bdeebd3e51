/*
 * Holds at most one SingleAdProxy for each ColdStartAdType, which gives two slots. The proxies are
 * tracked in a map for lookup by type and in a copy-on-write list that the base class reads
 * through adProxyList. The list keeps insertion order, and replacing a slot puts the new proxy at
 * the end. For example, adding First "a", then Second "b", then First "c" leaves the list as [b,
 * c]. After isAdProgressFinished becomes true, addAd and removeAd leave the slots unchanged.
 */
package com.bp.xx.business.ad.proxy

import com.bp.xx.business.ad.proxy.base.MultiAdProxy
import com.bp.xx.business.ad.proxy.base.MultiOrderSingleAdProxy
import com.bp.xx.business.ad.proxy.base.SingleAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 此类是冷启动主页面广告代理
 * 一个冷启动的广告流程，可以有多个广告，可以通过 [addAd] 加入
 */
class ColdStartHomeInterAdProxy(
    multiAdProxyListener: MultiAdProxy.IMultiAdProxyListener,
    adLoadTimeout: Long? = null
) : MultiOrderSingleAdProxy(multiAdProxyListener, false, adLoadTimeout) {

    enum class ColdStartAdType {
        First, Second,
    }

    private val mAdProxyMap: MutableMap<ColdStartAdType, SingleAdProxy> = mutableMapOf()
    private val mAdProxyList: CopyOnWriteArrayList<SingleAdProxy> = CopyOnWriteArrayList()

    fun isContainAd(adType: ColdStartAdType) : Boolean {
        return mAdProxyMap.containsKey(adType)
    }

    fun addAd(
        adType: ColdStartAdType,
        adVirtualId: String,
        adStatistic: IAdProxyStatistic? = null
    ) {
        if (isAdProgressFinished) return
        var oldAdProxy = mAdProxyMap[adType]
        if (oldAdProxy != null) {
            // Re-adding the same id is a no-op, so the existing proxy and its statistic are kept
            // and the new adStatistic is discarded.
            if (oldAdProxy.adVirtualId == adVirtualId) return
            mAdProxyMap.remove(adType)
            mAdProxyList.remove(oldAdProxy)
        }
        val newAdProxy = createSingleAdProxy(adVirtualId, adStatistic)
        mAdProxyMap.put(adType, newAdProxy)
        mAdProxyList.add(newAdProxy)
    }

    fun removeAd(adType: ColdStartAdType) {
        if (isAdProgressFinished) return
        mAdProxyMap.remove(adType)?.run {
            mAdProxyList.remove(this)
        }
    }

    /**
     * The live mutable list is returned typed as a read-only List.
     */
    override val adProxyList: List<IAdProxy>
        get() = mAdProxyList

    override val tag: String
        get() = "AdProxy_ColdStartInterstitial"

}
