package com.bp.xx.business.buyChannel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.flavors.provider.IBuyInfoServiceProvider
import com.therouter.TheRouter
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.bp.xx.web.WebActivity
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class BuyChannelTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun afterConsentTheAttributionServerDecidesOrganicCampaignAndTheAdUserService() {
        env.user.apply { userFrom = 2; campaign = "spring_ad_x"; channel = "fb" }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("nothing is known before consent", BuySdkHelper.isOrganic())

        TheRouter.runTask("AgreePrivacy")
        assertNotNull(env.await { BuySdkHelper.getBuyChannelBean() })
        assertFalse(BuySdkHelper.isOrganic())
        assertEquals("spring_ad_x", BuySdkHelper.getBuyChannelCampaign())
        assertEquals("spring_ad_x", runBlocking { BuySdkHelper.waitForBuyInfo(1000) }?.campaign)
        assertTrue(TheRouter.get(IBuyInfoServiceProvider::class.java)!!.isAdUser())
        assertEquals("2", env.await104("cam_distribution")!![1])
        // af_back: seconds waited, "2" buy user, "1" user info got
        assertEquals(listOf("2", "1"), env.await104("af_back")!!.subList(4, 6))
        assertNotNull(env.attribution.await("ISO1950001", 5000))

        // back from the background: the last user is fetched again and a new campaign is kept, with its 45 log
        env.user.campaign = "autumn_ad_y"
        val screen = Robolectric.buildActivity(WebActivity::class.java).setup()
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.start().resume()
        assertNotNull(env.attribution.await("ISO1818014", 5000))
        assertEquals("autumn_ad_y", env.await { BuySdkHelper.getBuyChannelCampaign().takeIf { it == "autumn_ad_y" } })
        assertTrue(env.await { env.statistics.records().firstOrNull { it.logId == 45 && "autumn_ad_y" in it.data } } != null)
    }
}

/** Its own class (its own JVM): a timed-out wait keeps the user organic for the rest of the process. */
@RunWith(AndroidJUnit4::class)
class BuyInfoTimeoutTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun withoutAnAnswerTheWaitTimesOutAndTheUserCountsAsOrganic() {
        shadowOf(Looper.getMainLooper()).idle()
        // a wait cancelled from outside ends its caller too (and posts no af_back)
        var carriedOn = false
        runBlocking {
            val job = launch { BuySdkHelper.waitForBuyInfo(60_000); carriedOn = true }
            delay(100)
            job.cancelAndJoin()
        }
        assertFalse(carriedOn)
        assertNull(runBlocking { BuySdkHelper.waitForBuyInfo(300) })
        assertTrue(BuySdkHelper.isOrganic())
        assertFalse(TheRouter.get(IBuyInfoServiceProvider::class.java)!!.isAdUser())
        TheRouter.runTask("AgreePrivacy")
        // af_back after the 300 ms wait: 0.3 s, organic, no user info
        env.await104("af_back")!!.let { assertEquals(listOf("0.3", "1", "2"), listOf(it[1], it[4], it[5])) }
    }
}
