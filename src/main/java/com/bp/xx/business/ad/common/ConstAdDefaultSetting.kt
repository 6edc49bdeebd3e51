package com.bp.xx.business.ad.common

/**
 * AdCacheTimeout is 4 h (14,400,000 ms); both hot-start intervals are 2 min (120,000 ms).
 */
object ConstAdDefaultSetting {

    /**
     * Ad cache timeout in milliseconds.
     */
    const val AdCacheTimeout = 4 * 3600 * 1000L

    /**
     * Ad load timeout in milliseconds.
     */
    const val AdOuterLoadTimeout = 15000L

    /**
     * Hot start interstitial ad interval in milliseconds.
     */
    const val IntervalHotStartInterstitial: Long = 2 * 60 * 1000L

    /**
     * Hot start splash ad interval in milliseconds.
     */
    const val IntervalHotStartSplash: Long = 2 * 60 * 1000L
}
