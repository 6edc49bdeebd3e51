package com.bp.xx.flavors.configs

/** This flavour's ad settings. */
object ConfigAd {
    /** GroMore (Pangle mediation) app id: a placeholder, the vendor's id is not in the project. */
    const val groMoAppId = "gromore-app-id"

    /** Baidu Mobads app id: a placeholder, the vendor's id is not in the project. */
    const val bdAppid = "baidu-app-id"

    /** Virtual ad ids: each names one ad placement to the ad SDK. */
    object AdVId {
        const val splashColdStartFirst = 11001
        const val splashColdStartSecond = 11002
        const val splashHotStart = 11003
        const val interstitialColdStartFirst = 11011
        const val interstitialColdStartSecond = 11012
        const val rewardColdStart = 11021
        const val rewardFunction = 11022
        const val feedHome = 11031
        const val feedAlbum = 11032
    }
}
