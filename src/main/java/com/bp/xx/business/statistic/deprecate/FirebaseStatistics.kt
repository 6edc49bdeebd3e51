/*
 * Offers a logEvent entry point taking an event name and an optional Bundle; logSimpleEvent
 * forwards a name with an empty Bundle.
 */
package com.bp.xx.business.statistic.deprecate

import android.os.Bundle

object FirebaseStatistics {
    const val TAG = "FirebaseStatistics"

    fun logEvent(eventName: String, bundle: Bundle?) {
    }

    fun logSimpleEvent(eventName: String) {
        logEvent(eventName, Bundle())
    }
}
