package com.cs.bd.ad.manager.extend

import android.view.View
import adrequest.AdRequest
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import e2.AdLoadCallbacks
import h2.AdItemBean

/** An AppLovin MAX ad: banner or native view, interstitial or rewarded ad, with its MaxAd. */
class AppLovinAdData(
    adObj: Any?,
    val maxAd: MaxAd?,
    val adAdvType: Int,
    mShowStyle: Int,
    mControlInfo: AdRequest?,
    mAdSourceAdWrapper: AdItemBean,
    val mListener: AdLoadCallbacks.AdSrcEventListener,
) : AdData(adObj, mShowStyle, mControlInfo, mAdSourceAdWrapper) {

    val bannerView: View
        get() = adObj as MaxAdView

    val nativeAdView: View
        get() = adObj as MaxNativeAdView

    fun showInterstitialAd() {
        (adObj as MaxInterstitialAd).showAd()
    }

    fun showRewardVideoAd() {
        (adObj as MaxRewardedAd).showAd()
    }
}
