package com.bp.xx.business.ad.manager.provider

import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.listener.IAdListener
import java.util.concurrent.ConcurrentHashMap

/**
 * [IAdProviderParams] 默认实现, 按广告位 id 保存
 */
class AdProviderParams : IAdProviderParams {
    private val mAdWrappers = ConcurrentHashMap<String, AdWrapper>()
    private val mAdListeners = ConcurrentHashMap<String, IAdListener>()

    override fun setAdWrapper(adVirtualId: String, adWrapper: AdWrapper) {
        mAdWrappers[adVirtualId] = adWrapper
    }

    override fun getAdWrapper(adVirtualId: String, checkTimeout: Boolean): AdWrapper? {
        val wrapper = mAdWrappers[adVirtualId] ?: return null
        return if (checkTimeout && wrapper.isTimeout) null else wrapper
    }

    override fun setAdListener(adVirtualId: String, listener: IAdListener) {
        mAdListeners[adVirtualId] = listener
    }

    override fun getAdListener(adVirtualId: String): IAdListener? = mAdListeners[adVirtualId]
}
