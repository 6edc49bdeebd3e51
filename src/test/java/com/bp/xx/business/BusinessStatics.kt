package com.bp.xx.business

import com.bp.xx.business.statistic.ApplicationCreateStatistic
import com.bp.xx.business.statistic.StatisticsManagerProxy
import java.util.concurrent.atomic.AtomicBoolean

/** Robolectric keeps static state between tests: puts this area's singletons back to a fresh start. */
object BusinessStatics {
    fun reset() {
        StatisticsManagerProxy::class.java.run {
            getDeclaredField("initStateFast").apply { isAccessible = true }.setBoolean(StatisticsManagerProxy, false)
            getDeclaredField("isAgreed").apply { isAccessible = true }.setBoolean(StatisticsManagerProxy, false)
            (getDeclaredField("initState").apply { isAccessible = true }.get(StatisticsManagerProxy) as AtomicBoolean).set(false)
        }
        (ApplicationCreateStatistic::class.java.getDeclaredField("sIsUploadStatistic")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
    }
}
