/*
 * Wraps a raw ad object with its creation time and a shown flag, so callers can tell whether a
 * cached ad is still usable.
 */
package com.bp.xx.business.ad.manager.data

import com.bp.xx.business.ad.common.ConstAdDefaultSetting

/**
 * 用于封装带有过期和使用标记的广告
 * @param adObj 真实的广告对象
 * @param timeoutMillis 当前时间到此广告过期的毫秒数
 * @param timestampCreated 创建广告的毫秒时间戳
 */
open class AdWrapper(
    val adObj:Any,
    private val timeoutMillis:Long = ConstAdDefaultSetting.AdCacheTimeout,
    private val timestampCreated:Long = System.currentTimeMillis()
) {

    /**
     * Once set, this flag makes isTimeout true whatever the age. For example, with a 1000 ms
     * timeout, an unshown ad expires 1001 ms after creation.
     */
    private var mShown = false

    /**
     * 广告是否已展示过
     */
    val isShown get() = mShown

    /**
     * 广告是否已过期
     */
    val isTimeout get() = (isShown || (System.currentTimeMillis() - timestampCreated) > timeoutMillis)

    /**
     * 标记为已展示
     */
    fun markShown() {
        mShown = true
    }

}
