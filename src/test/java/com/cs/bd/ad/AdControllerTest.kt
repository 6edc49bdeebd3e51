package com.cs.bd.ad

import adloader.AdSrcLoaderCallbacks
import adrequest.AdRequest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.gate.AdGate
import app.gate.AdGateServer
import com.applovin.mediation.ads.MaxRewardedAd
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.AdShowParameter
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.cs.bd.ad.manager.extend.AppLovinAdData
import com.cs.bd.ad.manager.extend.GlobalAdListener
import com.cs.bd.ad.manager.extend.LoadAdParameter
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinBannerLoader
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinInterstitialLoader
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinRewardLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class AdControllerTest {

    @Test
    fun requestsAnAdKeepsItPendingUntilExpiryAndShowsIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        AdGate.init(app, app.packageName, "go", "gaid", "200", null)
        // the gateway answers with AppLovin (source 20) ads: 501 a reward video, 502 an interstitial, 503 a banner
        AdGateServer.put(501, AdRequest.TYPE_REWARD_VIDEO, 20, "max-501")
        AdGateServer.put(502, AdRequest.TYPE_INTERSTITIAL, 20, "max-502")
        AdGateServer.put(503, AdRequest.TYPE_BANNER, 20, "max-503")
        val events = ArrayList<String>()
        fun <T> recorder(type: Class<T>) = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> events += m.name; null })
        val controller = AdController.getInstance()
        controller.init(object : AdController.AdParamsBuilderMaker {
            override fun make(moduleId: Int, param: LoadAdParameter, builder: f2.AdLoaderOptions.Builder) =
                builder.setAdSourceLoader(AdSrcLoaderCallbacks(when (moduleId) {
                    501 -> AppLovinRewardLoader()
                    503 -> AppLovinBannerLoader()
                    else -> AppLovinInterstitialLoader()
                })).build()
        }, recorder(GlobalAdListener::class.java))

        val results = ArrayList<Pair<Int, Boolean>>()
        controller.with(activity).requestAd(LoadAdParameter(501, WeakReference(activity))) { id, ok -> results += id to ok }
        assertTrue(controller.isAdLoading(501))
        looper.idle()
        assertEquals(listOf(501 to true), results)
        assertTrue(controller.hasPendingAdBean(501))

        val bean = controller.getPendingAdBean(501)!!
        assertFalse("handed out once", controller.hasPendingAdBean(501))
        val adData = bean.getAdData() as AppLovinAdData
        assertEquals(4, adData.adStyle)
        bean.setInteractionListener(recorder(AdBean.AdInteractionListener::class.java))
        events.clear()
        AdShowUtil.showAd(AdShowParameter(adData, WeakReference(activity)))
        looper.idle()
        (adData.adObj as MaxRewardedAd).close()
        assertTrue(bean.isShown())
        assertEquals(listOf("show:501:max-501"), AdGateServer.getReports().filter { it.endsWith("max-501") })
        // the caller's listener and the global one hear the reward, the video and the revenue
        assertEquals(listOf("onAdShowed", "onAdShow", "onAdRevenue", "onVideoPlayStarted", "onVideoPlayFinished",
            "onAdVideoEnd", "onRewardVerify", "onAdRewardVerify", "onAdClosed", "onAdClose"), events)

        // a banner stays pending after its load and shows once placed in its container
        controller.with(activity).requestAd(LoadAdParameter(503, WeakReference(activity))) { id, ok -> results += id to ok }
        looper.idle()
        val banner = controller.getPendingAdBean(503)!!
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        AdShowUtil.showAd(AdShowParameter(banner.getAdData()!!, WeakReference(activity), container))
        assertEquals(banner.getAdData()!!.adObj, container.getChildAt(0))
        assertTrue(banner.isShown())
        assertTrue(AdGateServer.getReports().contains("show:503:max-503"))

        // a pending ad expires an hour after it was made
        controller.with(activity).requestAd(LoadAdParameter(502, WeakReference(activity))) { id, ok -> results += id to ok }
        looper.idle()
        assertTrue(controller.hasPendingAdBean(502))
        // (the bean dates itself by the wall clock, which the test cannot move: its birth is moved back)
        val pending = AdController::class.java.getDeclaredField("adBeanMap").apply { isAccessible = true }
            .get(controller) as Map<*, *>
        AdBean::class.java.getDeclaredField("createTime").apply { isAccessible = true }
            .setLong(pending["502_0"], System.currentTimeMillis() - Duration.ofHours(1).toMillis())
        assertFalse(controller.hasPendingAdBean(502))
        assertNull(controller.getPendingAdBean(502))

        // a load whose context is already gone fails at once and leaves nothing loading for its key
        controller.with(activity).requestAd(LoadAdParameter(504, WeakReference<Context>(null))) { id, ok -> results += id to ok }
        looper.idle()
        assertEquals(504 to false, results.last())
        assertFalse(controller.isAdLoading(504))
    }
}
