package com.bp.xx.business.ad.manager.provider

import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.listener.IAdListener

/**
 * 广告提供者按广告位保存的状态: 缓存的广告与广告位监听
 */
interface IAdProviderParams {
    fun setAdWrapper(adVirtualId: String, adWrapper: AdWrapper)

    /**
     * @param checkTimeout true: 已过期(或已展示)的广告返回 null
     */
    fun getAdWrapper(adVirtualId: String, checkTimeout: Boolean): AdWrapper?

    fun setAdListener(adVirtualId: String, listener: IAdListener)

    fun getAdListener(adVirtualId: String): IAdListener?
}
