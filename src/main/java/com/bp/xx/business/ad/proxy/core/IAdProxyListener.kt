/*
 * Extends IAdListener with one optional callback that has an empty default body.
 */
package com.bp.xx.business.ad.proxy.core

import com.bp.xx.business.ad.manager.listener.IAdListener

interface IAdProxyListener : IAdListener {

    /**
     * 非广告行为：广告进度结束
     */
    fun onAdProgressFinish() {
    }
}
