/*
 * Reports rewarded-ad lifecycle events as "reward_ad_*" codes through AdStatistic.upload104, with
 * the entrance and a start type from isFirstStart. This mapper is the one that also handles
 * Reward. ShowStart and ShowFailed are ignored.
 */
package com.bp.xx.business.ad.proxy.statistic

import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.util.AdStatistic

class AdProxyStatisticReward(
    private val isFirstStart: Boolean,
    private val entrance: String
) : IAdProxyStatistic {

    private fun uploadStatistic(optionCode: String) {
        // The start type is "1" when isFirstStart is true and "2" otherwise, the same encoding the
        // interstitial mapper uses.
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
                uploadStatistic("reward_ad_request")
            }

            AdProxyStatisticEvent.LoadStart -> {
                uploadStatistic("reward_ad_request_re")
            }

            AdProxyStatisticEvent.LoadSuccess -> {
                uploadStatistic("reward_ad_filled")
            }

            AdProxyStatisticEvent.LoadFailed -> {
                uploadStatistic("reward_ad_failed")
            }

            AdProxyStatisticEvent.ShowSuccess -> {
                uploadStatistic("reward_ad_view")
            }

            AdProxyStatisticEvent.Click -> {
                uploadStatistic("reward_ad_click")
            }

            // A Reward event uploads "reward_ad_completed". The feed, interstitial and splash
            // mappers all drop this event.
            AdProxyStatisticEvent.Reward -> {
                uploadStatistic("reward_ad_completed")
            }

            AdProxyStatisticEvent.Close -> {
                uploadStatistic("reward_ad_close")
            }

            else -> {

            }
        }
    }
}
