package com.bp.xx.business.ad

import android.app.Application
import android.util.Size
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.gate.AdGate
import app.gate.AdGateServer
import app.request.RequestState
import adrequest.AdRequest
import com.bp.xx.business.ad.common.ConstAdStoreKeys
import com.bp.xx.business.ad.core.AdCoreStore
import com.bp.xx.business.ad.manager.gromore.GroMorePlatform
import com.bp.xx.business.ad.manager.listener.IAdListener
import com.bp.xx.business.ad.proxy.base.SingleAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.strategy.AdStrategyConfig
import com.bp.xx.business.ad.strategy.ColdStartHomeAdStrategy
import com.bp.xx.business.ad.strategy.ColdStartSplashAdStrategy
import com.bp.xx.business.ad.strategy.HotStartAdStrategy
import com.bp.xx.flavors.configs.ConfigAd
import com.bytedance.sdk.openadsdk.GroMoreStandIn
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class AdJobsTest {
    private lateinit var app: Application

    /** Records the events of one ad flow as "event:id". */
    private class Recorder : IAdProxyListener {
        val events = mutableListOf<String>()
        override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) { events += "loaded:$adVirtualId" }
        override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) { events += "loadFailed:$adVirtualId:$code" }
        override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) { events += "shown:$adVirtualId" }
        override fun onAdClicked(adVirtualId: String) { events += "clicked:$adVirtualId" }
        override fun onAdEarnedReward(adVirtualId: String) { events += "reward:$adVirtualId" }
        override fun onAdDislikeClicked(adVirtualId: String, view: View?) { events += "dislike:$adVirtualId" }
        override fun onFeedAdRenderFinish(adVirtualId: String, height: Float) { events += "rendered:$adVirtualId:${height.toInt()}" }
        override fun onAdClosed(adVirtualId: String) { events += "closed:$adVirtualId" }
        override fun onAdProgressFinish() { events += "finish" }
    }

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AdTestEnv.setUp(app)
    }

    @After
    fun tearDown() = AdTestEnv.tearDown()

    /** Closes the ad on screen under root and returns its GroMore code id. */
    private fun closeShownAd(root: View): String {
        val adView = AdTestEnv.adView(root)
        assertNotNull("an ad is on screen", adView)
        adView!!.clickClose()
        AdTestEnv.idle()
        return adView.codeId
    }

    @Test
    fun coldStartShowsBothSplashAdsThenHomeInterstitialsAndReward() {
        val splash = AdTestEnv.launch(AdHostActivity::class.java).get()
        // As the splash screen does for a non-organic user on the first cold start
        AdModuleApi.startColdStartHomeAdPreload(splash, true, object : ColdStartHomeAdStrategy.AdStrategyConfigBuilder {
            override val configInterAdFirst get() = AdStrategyConfig(ConfigAd.AdVId.interstitialColdStartFirst.toString(), "1")
            override val configInterAdSecond get() = AdStrategyConfig(ConfigAd.AdVId.interstitialColdStartSecond.toString(), "2")
            override val configRewardAd get() = AdStrategyConfig(ConfigAd.AdVId.rewardColdStart.toString(), "1")
        })
        var splashFinished = false
        AdModuleApi.startColdStartSplashAdStrategy(splash, true, System.currentTimeMillis(), 60_000L,
            object : ColdStartSplashAdStrategy.AdStrategyListener {
                override fun onAdProgressFinish() { splashFinished = true }
            },
            object : ColdStartSplashAdStrategy.AdStrategyConfigBuilder {
                override val configSplashAdFirst get() = AdStrategyConfig(ConfigAd.AdVId.splashColdStartFirst.toString(), "1")
                override val configSplashAdSecond get() = AdStrategyConfig(ConfigAd.AdVId.splashColdStartSecond.toString(), "2")
            })
        AdTestEnv.idle()
        val root = splash.window.decorView
        assertEquals("gm_11001", closeShownAd(root))
        assertFalse(splashFinished)
        assertEquals("gm_11002", closeShownAd(root))
        assertTrue(splashFinished)
        assertNull(AdTestEnv.adView(root))

        // Home: the preloaded interstitials, then the reward ad
        val home = AdTestEnv.launch(AdHostActivity::class.java).get()
        AdModuleApi.startColdStartHomeAdPresent(home)
        AdTestEnv.idle()
        val homeRoot = home.window.decorView
        assertEquals("gm_11011", closeShownAd(homeRoot))
        assertEquals("gm_11012", closeShownAd(homeRoot))
        // The reward ad follows on the context the preload was given (the splash screen)
        assertEquals("gm_11021", closeShownAd(root))
        assertNull(AdTestEnv.adView(homeRoot))
    }

    @Test
    fun hotStartShowsSplashThenInterstitialWithTwoMinuteCoolDowns() {
        val interstitialId = 11090
        AdGateServer.put(interstitialId, AdRequest.TYPE_FULL_SCREEN)
        val home = AdTestEnv.launch(HomeMainTestActivity::class.java)
        val root = home.get().window.decorView

        // The strategy the app registered after consent: the splash ad for this buy user
        home.pause().stop()
        home.restart().resume()
        AdTestEnv.idle()
        assertEquals("gm_11003", closeShownAd(root))
        assertNull(AdTestEnv.adView(root))

        // A splash config disabled (as for an organic user) and an interstitial: the splash is
        // skipped, the interstitial shows
        AdModuleApi.startHotStartAd(false, object : HotStartAdStrategy.AdStrategyConfigBuilder {
            override fun getConfigSplash() =
                AdStrategyConfig.checkDisable(AdStrategyConfig(ConfigAd.AdVId.splashHotStart.toString(), "3")) { true }
            override fun getConfigInterstitial() = AdStrategyConfig(interstitialId.toString(), "3")
        })
        home.pause().stop()
        home.restart().resume()
        AdTestEnv.idle()
        assertEquals("gm_$interstitialId", closeShownAd(root))
        assertTrue(AdCoreStore.getTimestamp(ConstAdStoreKeys.HotSplashAdShow, 0L) > 0L)
        assertTrue(AdCoreStore.getTimestamp(ConstAdStoreKeys.HotInterstitialAdShow, 0L) > 0L)

        // Back again within the 2-minute cool-downs: nothing, even with the splash enabled
        AdModuleApi.startHotStartAd(false, object : HotStartAdStrategy.AdStrategyConfigBuilder {
            override fun getConfigSplash() = AdStrategyConfig(ConfigAd.AdVId.splashHotStart.toString(), "3")
            override fun getConfigInterstitial() = AdStrategyConfig(interstitialId.toString(), "3")
        })
        home.pause().stop()
        home.restart().resume()
        AdTestEnv.idle()
        assertNull(AdTestEnv.adView(root))
        HotStartAdStrategy.cancel()
    }

    @Test
    fun rewardUnlocksOnlyWhenEarnedBeforeClose() {
        val activity = AdTestEnv.launch(AdHostActivity::class.java).get()
        val root = activity.window.decorView
        GroMoreStandIn.showEcpm = "1500"
        var globalShow: Any? = null
        val global = object : IAdListener {
            override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
                globalShow = adObject
            }
        }
        AdModuleApi.addGlobalAdListener(global)
        val reward = AdModuleApi.getFullScreenAd(ConfigAd.AdVId.rewardFunction.toString(), "test-unlock",
            statisticRewardAd = true, statisticEntrance = "2")
        val id = ConfigAd.AdVId.rewardFunction.toString()

        // Watched to the end: reward, then close
        val load = Recorder()
        reward.loadAd(activity, load)
        AdTestEnv.idle()
        assertEquals(listOf("loaded:$id"), load.events)
        val show = Recorder()
        reward.showAd(activity, show)
        AdTestEnv.idle()
        AdTestEnv.idleFor(GroMoreStandIn.videoMillis)
        closeShownAd(root)
        assertEquals(listOf("shown:$id", "reward:$id", "closed:$id", "finish"), show.events)
        // The global listener got the ad object, with the ecpm the mediation reported
        val ad = globalShow as TTRewardVideoAd
        assertEquals("1500", ad.mediationManager.showEcpm.ecpm)
        AdModuleApi.removeGlobalAdListener(global)

        // Closed before the end: no reward
        val skipped = Recorder()
        reward.loadAd(activity, Recorder())
        AdTestEnv.idle()
        reward.showAd(activity, skipped)
        AdTestEnv.idle()
        closeShownAd(root)
        assertEquals(listOf("shown:$id", "closed:$id", "finish"), skipped.events)
    }

    @Test
    fun rewardLoadFailsOnNoFillOnAFailedGroMoreStartAndOnEmptyConfig() {
        val activity = AdTestEnv.launch(AdHostActivity::class.java).get()
        val id = ConfigAd.AdVId.rewardColdStart
        GroMoreStandIn.failingCodeIds["gm_$id"] = 20001
        val noFill = Recorder()
        AdModuleApi.getFullScreenAd(id.toString(), "test-fail").loadAd(activity, noFill)
        AdTestEnv.idle()
        assertEquals(listOf("loadFailed:$id:20001", "finish"), noFill.events)

        // The GroMore start failed, as its fail callback leaves the platform: the load fails at
        // once, and no observer stays waiting for a start that never comes
        GroMorePlatform.initializeFinished.set(false)
        GroMorePlatform.initializedState.value = false
        try {
            val startFailed = Recorder()
            AdModuleApi.getFullScreenAd(id.toString(), "test-fail").loadAd(activity, startFailed)
            AdTestEnv.idle()
            assertEquals(listOf("loadFailed:$id:21", "finish"), startFailed.events)
            assertFalse(GroMorePlatform.initializedState.hasObservers())
        } finally {
            GroMorePlatform.initializeFinished.set(true)
            GroMorePlatform.initializedState.value = true
        }

        // No module config for the placement: code 20, which the unlock screen skips
        AdGateServer.remove(id)
        val noConfig = Recorder()
        AdModuleApi.getFullScreenAd(id.toString(), "test-fail").loadAd(activity, noConfig)
        AdTestEnv.idle()
        assertEquals(listOf("loadFailed:$id:${AdGate.ERROR_EMPTY_CONFIG}", "finish"), noConfig.events)
    }

    @Test
    fun feedAdRendersIntoItsContainerAndClosesOnDislike() {
        val activity = AdTestEnv.launch(AdHostActivity::class.java).get()
        val id = ConfigAd.AdVId.feedHome.toString()
        val feed = AdModuleApi.getFeedAd(id, "test-feed", false, "2")
        val show = Recorder()
        feed.loadAd(activity, Size(600, 320), object : IAdProxyListener {
            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                feed.showAd(activity, activity.container, show)
            }
        })
        AdTestEnv.idle()
        assertEquals(View.VISIBLE, activity.container.visibility)
        assertNotNull(AdTestEnv.adView(activity.container))
        assertEquals(listOf("rendered:$id:300", "shown:$id"), show.events)
        assertTrue(AdGateServer.getReports().contains("show:$id:gm_$id"))

        AdTestEnv.adView(activity.container)!!.clickClose()
        AdTestEnv.idle()
        assertNull(AdTestEnv.adView(activity.container))
        assertEquals(listOf("rendered:$id:300", "shown:$id", "dislike:$id", "closed:$id", "finish"), show.events)
    }

    @Test
    fun bannerShowsInContainerReportsClickAndCloses() {
        val activity = AdTestEnv.launch(AdHostActivity::class.java).get()
        val id = 11091
        AdGateServer.put(id, AdRequest.TYPE_BANNER)
        val events = Recorder()
        val banner = SingleAdProxy(id.toString(), events)
        banner.loadAd(activity)
        AdTestEnv.idle()
        banner.showAd(activity, activity.container)
        AdTestEnv.idle()
        val adView = AdTestEnv.adView(activity.container)!!
        adView.clickAd()
        adView.clickClose()
        AdTestEnv.idle()
        assertEquals(View.GONE, activity.container.visibility)
        assertEquals(listOf("loaded:$id", "shown:$id", "clicked:$id", "dislike:$id", "closed:$id", "finish"), events.events)
        assertTrue(AdGateServer.getReports().contains("click:$id:gm_$id"))
    }
}
