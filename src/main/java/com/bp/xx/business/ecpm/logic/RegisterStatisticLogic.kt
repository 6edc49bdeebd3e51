/*
 * Reports a register event on each ad show whose eCPM reaches 15000 (150.00 × 100); lower eCPMs
 * report nothing. It returns false on every show, so it keeps running and reports again on later
 * qualifying shows.
 */
package com.bp.xx.business.ecpm.logic

import com.bp.xx.common.app.AppConfig
import com.cs.bd.prinerel.data.http.model.vrf.Event
import app.request.RequestState
import statistics.EventReporter

class RegisterStatisticLogic : AdEcpmLogic("Register") {
    companion object {
        private const val StatisticOptionCode = "register"

        private const val DefaultBuyChannelEcpmLimit = 150.00f * 100f
    }

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?, ecpm: Float): Boolean {
        if (ecpm >= DefaultBuyChannelEcpmLimit) {
            val event: Event = Event.Builder(StatisticOptionCode)
                .eventTime(System.currentTimeMillis())
                .build()
            EventReporter.report(
                AppConfig.application,
                event,
                false
            )
        }
        return false
    }
}
