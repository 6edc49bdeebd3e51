package com.bp.xx.business.ecpm

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.flavors.configs.ConfigAd
import com.bytedance.sdk.openadsdk.GroMoreStandIn
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

class EcpmHostActivity : ComponentActivity()

@RunWith(AndroidJUnit4::class)
class EcpmTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    /** Loads and shows the unlock reward ad, the mediation reporting this ecpm (cents) for it. */
    private fun showRewardAd(activity: ComponentActivity, ecpm: String) {
        GroMoreStandIn.showEcpm = ecpm
        val reward = AdModuleApi.getFullScreenAd(ConfigAd.AdVId.rewardFunction.toString(), "ecpm-$ecpm",
            statisticRewardAd = true, statisticEntrance = "2")
        var loaded = false
        reward.loadAd(activity, object : IAdProxyListener {
            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) { loaded = true }
            override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) { println("LOADFAIL $code $msg") }
        })
        env.await { loaded.takeIf { it } }
        reward.showAd(activity, object : IAdProxyListener {})
    }

    @Test
    fun eachShowUploadsAdvRevenueAndTheFirstAtTheCampaignThresholdActivatesTheUser() {
        // an ad user whose campaign sets the activation threshold to 150.00 (15000 cents)
        env.user.apply { userFrom = 2; campaign = "spring_ad_ecpm150"; channel = "fb" }
        TheRouter.runTask("AgreePrivacy")
        assertNotNull(env.await { BuySdkHelper.getBuyChannelBean() })
        BuySdkHelper.tryEmitFirstStart(); com.bp.xx.business.ad.util.AdLog.setLogEnable(true); app.gate.AdGate.setLogEnabled(true)
        val activity = Robolectric.buildActivity(EcpmHostActivity::class.java).setup().get()

        showRewardAd(activity, "10000")
        val revenue = env.await104("adv_revenue")!!
        assertEquals("1", revenue[3])
        assertEquals(listOf("reward_video", "spring_ad_ecpm150", "0.1:CNY"), revenue.subList(7, 10))
        Thread.sleep(300)
        assertNull("below the threshold: not activated", env.lines104().firstOrNull { it[2] == "user_active" })
        assertFalse(BuySdkHelper.Api.isUserActivated())

        showRewardAd(activity, "16000")
        assertEquals(listOf("spring_ad_ecpm150", "user_active", "", "160", "150.0"), env.await104("user_active")!!.subList(1, 6))
        assertNotNull(env.attribution.await("ISO1818002", 5000))
        assertTrue(env.await { env.user.activated.takeIf { it } }!!)
        assertEquals(2, env.lines104().count { it[2] == "adv_revenue" })
        // the iaa revenue event (checked 1 s after each show) once the user is activated: ecpm in cents, CNY
        val iaa = env.await { env.attribution.received().firstOrNull { it.body.optString("type") == "iaa" && it.body.optString("attribute4") == "16000" } }
        assertEquals("CNY", iaa!!.body.getString("attribute5"))
    }
}
