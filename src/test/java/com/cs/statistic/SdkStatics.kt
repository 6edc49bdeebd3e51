package com.cs.statistic

import com.cs.statistic.database.DataBaseProvider

/** Robolectric keeps static state between tests: drops the SDK singletons. */
object SdkStatics {
    fun reset() {
        for ((cls, field) in listOf(StatisticsManager::class.java to "sInstance", IdManager::class.java to "sInstance")) {
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // the one-shot GAID AsyncTask is created when the class loads
        IdManager::class.java.getDeclaredField("sGetGoogleAdsIDAsyncTask").apply { isAccessible = true }
            .set(null, Class.forName("com.cs.statistic.IdManager\$1").getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        DataBaseProvider.reset()
        System.clearProperty(StatisticsManager.PROPERTY_SERVER_URL)
        StatisticsManager::class.java.getDeclaredField("sBaseUrl").apply { isAccessible = true }.set(null, null)
    }
}
