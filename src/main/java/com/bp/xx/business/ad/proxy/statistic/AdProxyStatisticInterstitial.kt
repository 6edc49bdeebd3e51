/*
 * Reports interstitial lifecycle events as "inter_ad_*" codes through AdStatistic.upload104. Each
 * upload carries the entrance and a start type derived from isFirstStart. ShowStart, ShowFailed
 * and Reward produce no upload.
 */
package com.bp.xx.business.ad.proxy.statistic

import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.util.AdStatistic

class AdProxyStatisticInterstitial(
    private val isFirstStart: Boolean,
    private val entrance: String
) : IAdProxyStatistic {

    private fun uploadStatistic(optionCode: String) {
        // isFirstStart true sends "1" and false sends "2". So a Close after a later start uploads
        // "inter_ad_close" with startType "2".
        AdStatistic.upload104(
            optionCode = optionCode,
            startAd = entrance,
            startType = if (isFirstStart) "1" else "2"
        )
    }

    override fun upload(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String
    ) {
        when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> {
                uploadStatistic("inter_ad_request")
            }

            AdProxyStatisticEvent.LoadStart -> {
                uploadStatistic("inter_ad_request_re")
            }

            AdProxyStatisticEvent.LoadSuccess -> {
                uploadStatistic("inter_ad_filled")
            }

            AdProxyStatisticEvent.LoadFailed -> {
                uploadStatistic("inter_ad_failed")
            }

            AdProxyStatisticEvent.ShowSuccess -> {
                uploadStatistic("inter_ad_view")
            }

            AdProxyStatisticEvent.Click -> {
                uploadStatistic("inter_ad_click")
            }

            AdProxyStatisticEvent.Close -> {
                uploadStatistic("inter_ad_close")
            }

            else -> {

            }
        }
    }
}
