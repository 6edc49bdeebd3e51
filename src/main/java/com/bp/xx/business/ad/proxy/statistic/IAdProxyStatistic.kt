/*
 * Maps an ad proxy's lifecycle events to statistic uploads.
 */
package com.bp.xx.business.ad.proxy.statistic

import com.bp.xx.business.ad.proxy.core.IAdProxy

interface IAdProxyStatistic {

    fun upload(adEvent: AdProxyStatisticEvent, adProxy: IAdProxy, adVirtualId: String)
}
