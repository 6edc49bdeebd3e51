/*
 * Reports an ad load result for a module id: success carries a null failure code, and failure
 * always carries one.
 */
package com.cs.bd.ad.manager.extend

sealed class AdLoadEvent(
    val adBeanModuleId: Int,
    /**
     * 广告加载失败的原因
     */
    val loadFailCode: Int?,
) {
    class OnAdLoadSuccess(adBeanModuleId: Int) : AdLoadEvent(adBeanModuleId, null)

    class OnAdLoadFail(adBeanModuleId: Int, loadFailCode: Int) : AdLoadEvent(adBeanModuleId, loadFailCode)

}
