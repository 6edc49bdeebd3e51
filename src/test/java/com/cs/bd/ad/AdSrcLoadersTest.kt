package com.cs.bd.ad

import adloader.AdLoadListener
import adloader.AdSdkParams
import adloader.AdSrcConfig
import adloader.AdSrcLoader
import adloader.HmsAdConfig
import adrequest.AdRequest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.request.RequestState
import com.cs.bd.ad.sdk.adsrc.applovin.*
import com.cs.bd.ad.sdk.adsrc.helium.*
import com.cs.bd.ad.sdk.adsrc.hms.*
import com.cs.bd.ad.sdk.adsrc.tradplus.*
import com.huawei.hms.ads.splash.SplashView
import e2.AdLoadCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AdSrcLoadersTest {

    /** Records what reaches the load listener and the event listener's failures. */
    private class Calls : AdLoadListener, AdLoadCallbacks.AdSrcEventListener {
        val log = ArrayList<String>()
        override fun onLoaded(ads: List<Any?>) { log += "loaded" }
        override fun onFail(code: Int, message: String?) { log += "fail" }
        override fun onAdFail(errorCode: Int) { log += "eventFail" }
        override fun onRequest(request: AdRequest?) {}
        override fun onAdInfoFinish(success: Boolean, adInfoBean: RequestState?) {}
        override fun onAdImageFinish(adInfoBean: RequestState?) {}
        override fun onAdShowed(adObject: Any?) {}
        override fun onAdClicked(adObject: Any?) {}
        override fun onAdClosed(adObject: Any?) {}
        override fun onAdRevenueFetched(adObject: Any?) {}
        override fun onRewardGained(adObject: Any?) {}
        override fun onVideoPlayStart(adObject: Any?) {}
        override fun onVideoPlayFinish(adObject: Any?) {}
    }

    @Test
    fun everyLoaderReportsItsLoadResult() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val loaded = listOf("loaded")
        // loader to what a filled load and an empty unit id report: HMS load failures go to the
        // event listener, the HMS reward loader reports from both its listeners, TradPlus returns
        // silently on an empty unit id
        val loaders: Map<AdSrcLoader, Pair<List<String>, List<String>>> = listOf<AdSrcLoader>(
            AppLovinBannerLoader(), AppLovinInterstitialLoader(), AppLovinNativeLoader(), AppLovinRewardLoader(),
            HeliumBannerLoader(), HeliumInterstitialLoader(), HeliumRewardLoader(),
        ).associateWith { loaded to listOf("fail") } + listOf<AdSrcLoader>(
            HmsBannerLoader(), HmsInterstitialLoader(), HmsNativeLoader(), HmsSplashLoader(),
        ).associateWith { loaded to listOf("eventFail") } + listOf<AdSrcLoader>(
            TPBannerLoader(), TPDrawFeedLoader(), TPInterstitialLoader(), TPNativeExpressLoader(), TPNativeLoader(),
        ).associateWith { loaded to emptyList<String>() } +
            (HmsRewardLoader() to (listOf("loaded", "loaded") to listOf("eventFail", "eventFail")))
        fun load(loader: AdSrcLoader, unitId: String): List<String> {
            val calls = Calls()
            val params = AdSdkParams(activity, calls, hmsAdConfig = HmsAdConfig(splashView = SplashView(activity)))
            loader.load(AdSrcConfig(unitId, params), calls)
            shadowOf(Looper.getMainLooper()).idle()
            return calls.log
        }
        for ((loader, expected) in loaders) {
            val name = loader.javaClass.simpleName
            assertEquals(name, expected.first, load(loader, "unit-$name"))
            assertEquals(name, expected.second, load(loader, ""))
        }
        // offline, the SDKs that check the network fail the load too
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertEquals(listOf("fail"), load(AppLovinBannerLoader(), "unit-offline"))
        assertEquals(listOf("eventFail", "eventFail"), load(HmsRewardLoader(), "unit-offline"))
        assertEquals(listOf("fail"), load(TPNativeExpressLoader(), "unit-offline"))
    }
}
