/*
 * Reports feed-ad lifecycle events as "info_ad_*" option codes through AdStatistic.upload104,
 * tagged with the entrance given at construction. Only load, show-success, click and close events
 * produce an upload.
 */
package com.bp.xx.business.ad.proxy.statistic

import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.util.AdStatistic

class AdProxyStatisticFeed(
    private val entrance: String
) : IAdProxyStatistic {

    private fun uploadStatistic(optionCode: String) {
        AdStatistic.upload104(
            optionCode = optionCode,
            startAd = entrance,
        )
    }

    override fun upload(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String
    ) {
        // ShowStart, ShowFailed and Reward fall into the empty else branch, so no upload is made
        // for them. For example, Click uploads "info_ad_click", while ShowFailed uploads nothing.
        when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> {
                uploadStatistic("info_ad_request")
            }

            AdProxyStatisticEvent.LoadStart -> {
                uploadStatistic("info_ad_request_re")
            }

            AdProxyStatisticEvent.LoadSuccess -> {
                uploadStatistic("info_ad_filled")
            }

            AdProxyStatisticEvent.LoadFailed -> {
                uploadStatistic("info_ad_failed")
            }

            AdProxyStatisticEvent.ShowSuccess -> {
                uploadStatistic("info_ad_view")
            }

            AdProxyStatisticEvent.Click -> {
                uploadStatistic("info_ad_click")
            }

            AdProxyStatisticEvent.Close -> {
                uploadStatistic("info_ad_close")
            }

            else -> {

            }
        }
    }
}
