/*
 * Shows a loaded ad by dispatching first on the AdData subtype and then on its adStyle.
 * Full-screen styles call the AdData's own show methods. Banner views, and AppLovin native views,
 * are moved into the parameter's container and made visible. Any other data type or style throws
 * IllegalStateException, and Admob native throws IllegalAccessException.
 */
package com.cs.bd.ad.manager.extend

import android.view.View
import android.view.ViewGroup

import com.cs.bd.commerce.util.LogUtil

object AdShowUtil {

    const val TAG = "AdShowUtil"

    @JvmStatic
    fun showAd(parameter: AdShowParameter) {
        val adData = parameter.adData
        LogUtil.d(TAG, "开始展示广告")
        when(adData) {
            is AppLovinAdData -> {
                LogUtil.d(TAG, "AppLovinAdData showAppLovinAd")
                showAppLovinAd(parameter)
            }
            is AdmobAdData -> {
                LogUtil.d(TAG, "AdmobAdData showAdmobAd")
                showAdmobAd(parameter)
            }
            else -> {
                throw IllegalStateException()
            }
        }

    }

    private fun showAdmobAd(parameter: AdShowParameter) {
        LogUtil.d(TAG, "showAdmobAd")
        val adData = parameter.adData as AdmobAdData
        // get() may return null. Interstitial and reward then throw NullPointerException through
        // !!, while splash silently does nothing.
        val activity = parameter.activityRef.get()
        val container = parameter.container

        when(adData.adStyle) {
            // interstitial
            2 -> {
                adData.showInterstitialAd(activity!!)
            }
            // reward
            4 -> {
                adData.showRewardAd(activity!!)
            }
            // splash
            8 -> {
                activity?.let { adData.showSplashAd(it) }
            }
            // banner
            1 -> {
                // Throws NullPointerException if no container was passed, before any view is
                // touched. It also smart-casts container to non-null for the lines below.
                container!!
                val bannerView = adData.bannerView
                // A view with a parent cannot be added elsewhere without addView throwing, so its
                // old parent is cleared first. This removes all of that parent's children, not
                // only the banner.
                val parent = bannerView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                container.removeAllViews()
                container.addView(bannerView)
                container.visibility = View.VISIBLE
            }
            // native
            3 -> {
                throw IllegalAccessException("请使用AdmobAdData.bindNativeAd方法展示")
            }
            else -> {
                throw IllegalStateException("AdType: ${adData.adStyle}")
            }
        }

    }

    private fun showAppLovinAd(parameter: AdShowParameter) {
        val adData = parameter.adData as AppLovinAdData
        val container = parameter.container

        when (adData.adStyle) {
            // banner
            1 -> {
                container!!
                val bannerView = adData.bannerView
                val parent = bannerView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                container.removeAllViews()
                container.addView(bannerView)
                container.visibility = View.VISIBLE
            }
            // interstitial
            2, 7 -> {
                adData.showInterstitialAd()
            }
            // reward
            4 -> {
                adData.showRewardVideoAd()
            }
            // native
            3 -> {
                // Same detach-then-add order as the banner branch, for the same single-parent
                // reason.
                container!!
                val nativeAdView = adData.nativeAdView
                val parent = nativeAdView.parent
                if (parent is ViewGroup) {
                    parent.removeAllViews()
                }
                container.removeAllViews()
                container.addView(nativeAdView)
                container.visibility = View.VISIBLE
            }
            else -> {
                throw IllegalStateException("AdType: ${adData.adStyle}")
            }
        }
    }

}
