/*
 * Reports splash (open) ad lifecycle events as "open_ad_*" codes through AdStatistic.upload104.
 * Each upload carries a start-type code and the entrance. On a first cold start it also sends a
 * time spend derived from the page creation timestamp. ShowStart, ShowFailed and Reward produce no
 * upload.
 */
package com.bp.xx.business.ad.proxy.statistic

import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.util.AdStatistic
import com.bp.xx.business.ad.util.kit.durationSec

class AdProxyStatisticSplash(
    private val startType: StartType,
    private val entrance: String,
    private val pageCreateTimestamp: Long? = null
) : IAdProxyStatistic {

    /**
     * Declaration order matches the upload codes: ColdStartFirst maps to "1", ColdStart to "2" and
     * HotStart to "3".
     */
    enum class StartType {
        ColdStartFirst, // 1 第一次冷启动
        ColdStart, // 2 冷启动
        HotStart, // 3 热启动
    }

    private fun uploadStatistic(optionCode: String, uploadTimeSpend: Boolean = true) {
        // timeSpend is sent only when three things hold: uploadTimeSpend is true, startType is
        // ColdStartFirst, and pageCreateTimestamp is non-null. In that case it is the string form
        // of durationSec on the timestamp. Otherwise it is null; for example, a HotStart
        // LoadSuccess uploads "open_ad_filled" with startType "3" and timeSpend null.
        val timeSpend = if (uploadTimeSpend) {
            when (startType) {
                StartType.ColdStartFirst -> {
                    pageCreateTimestamp?.let {
                        it.durationSec().toString()
                    }
                }

                StartType.ColdStart, StartType.HotStart -> {
                    null
                }
            }
        } else {
            null
        }

        val startTypeCode = when (startType) {
            StartType.ColdStartFirst -> "1"
            StartType.ColdStart -> "2"
            StartType.HotStart -> "3"
        }

        AdStatistic.upload104(
            optionCode = optionCode,
            startType = startTypeCode,
            startAd = entrance,
            timeSpend = timeSpend
        )
    }

    override fun upload(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String
    ) {
        when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> {
                uploadStatistic("open_ad_request")
            }

            AdProxyStatisticEvent.LoadStart -> {
                uploadStatistic("open_ad_request_re")
            }

            AdProxyStatisticEvent.LoadSuccess -> {
                uploadStatistic("open_ad_filled")
            }

            AdProxyStatisticEvent.LoadFailed -> {
                uploadStatistic("open_ad_failed")
            }

            AdProxyStatisticEvent.ShowSuccess -> {
                uploadStatistic("open_ad_show")
            }

            AdProxyStatisticEvent.Click -> {
                // Click passes false, so the click code never carries a time spend, even on a
                // first cold start.
                uploadStatistic("open_ad_cli", false)
            }

            AdProxyStatisticEvent.Close -> {
                uploadStatistic("open_ad_close")
            }

            else -> {

            }
        }
    }
}
