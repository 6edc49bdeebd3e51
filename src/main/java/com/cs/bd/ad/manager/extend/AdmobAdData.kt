package com.cs.bd.ad.manager.extend

import android.app.Activity
import android.view.View
import adrequest.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import e2.AdLoadCallbacks
import h2.AdItemBean

/** An AdMob ad: banner view, interstitial, rewarded, app-open (splash) or native, with its revenue. */
class AdmobAdData(
    adObj: Any,
    val advertType: Int,
    showStyle: Int,
    controlInfo: AdRequest?,
    adSourceAdWrapper: AdItemBean,
    val adSrcEventListener: AdLoadCallbacks.AdSrcEventListener,
) : AdData(adObj, showStyle, controlInfo, adSourceAdWrapper) {

    var adValue: AdValue? = null

    val bannerView: View
        get() = adObj as AdView

    fun showInterstitialAd(activity: Activity) {
        (adObj as InterstitialAd).show(activity)
    }

    fun showRewardAd(activity: Activity) {
        (adObj as RewardedAd).show(activity) { adSrcEventListener.onRewardGained(adObj) }
    }

    fun showSplashAd(activity: Activity) {
        (adObj as AppOpenAd).show(activity)
    }

    fun bindNativeAd(nativeAdView: NativeAdView) {
        nativeAdView.setNativeAd(adObj as NativeAd)
    }
}
