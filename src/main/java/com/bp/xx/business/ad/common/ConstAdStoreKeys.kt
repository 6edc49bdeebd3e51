package com.bp.xx.business.ad.common

/**
 * Keys for last show times, stored as millisecond values through AdCoreStore.markTimestamp.
 */
object ConstAdStoreKeys {
    /**
     * Last hot start splash ad show time.
     */
    const val HotSplashAdShow = "ts_last_hot_splash_show"

    /**
     * Last hot start interstitial ad show time.
     */
    const val HotInterstitialAdShow = "ts_last_hot_interstitial_show"
}
