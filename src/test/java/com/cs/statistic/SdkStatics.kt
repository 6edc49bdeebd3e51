package com.cs.statistic

import com.cs.bd.prinerel.PrineRelImpl
import com.cs.statistic.database.DataBaseProvider

/** Robolectric keeps static state between tests: drops the SDK singletons. */
object SdkStatics {
    private fun clear(cls: Class<*>, field: String) =
        cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)

    fun reset() {
        clear(StatisticsManager::class.java, "sInstance")
        clear(StatisticsManager::class.java, "sBaseUrl")
        clear(IdManager::class.java, "sInstance")
        // the one-shot GAID AsyncTask is created when the class loads
        IdManager::class.java.getDeclaredField("sGetGoogleAdsIDAsyncTask").apply { isAccessible = true }
            .set(null, Class.forName("com.cs.statistic.IdManager\$1").getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        DataBaseProvider.reset()
        System.clearProperty(StatisticsManager.PROPERTY_SERVER_URL)
        // the attribution SDK
        PrineRelImpl.getInstance().apply { context = null; initParam = null; eventTracker = null }
        clear(com.cs.bd.prinerel.data.http.TrackHttpRequest::class.java, "sClient")
        clear(statistics.EventReporter::class.java, "sSession")
        clear(commerce.buychannel.BuyChannelManager::class.java, "sInstance")
        clear(util.ProductConfig::class.java, "sInstance")
    }
}
