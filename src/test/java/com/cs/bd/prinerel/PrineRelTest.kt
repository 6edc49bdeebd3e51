package com.cs.bd.prinerel

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prinerel.PrineRelPrefs
import com.cs.bd.prinerel.data.http.TrackHttpRequest
import com.cs.bd.prinerel.data.http.model.audit.AuditInfo
import com.cs.bd.prinerel.data.http.model.vrf.Event
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo
import com.cs.statistic.SdkStatics
import com.cs.statistic.StatisticsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.AttributionServer
import server.StatisticsServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class PrineRelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var attribution: AttributionServer
    private lateinit var statistics: StatisticsServer

    @Before
    fun setUp() {
        SdkStatics.reset()
        attribution = AttributionServer("XXXXXXXX")
        attribution.addProduct("prod-key", "sign-key")
        statistics = StatisticsServer()
        System.setProperty(TrackHttpRequest.PROPERTY_SERVER_URL, attribution.baseUrl())
        System.setProperty(StatisticsManager.PROPERTY_SERVER_URL, statistics.baseUrl())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        StatisticsManager.getInstance(app)
        StatisticsManager.initBasicInfo(app.packageName, "200", arrayOf("stats.example"), null)
    }

    @After
    fun tearDown() {
        attribution.close()
        statistics.close()
        System.clearProperty(TrackHttpRequest.PROPERTY_SERVER_URL)
        SdkStatics.reset()
    }

    private fun init(signKey: String = "sign-key"): Pair<CountDownLatch, Array<UserInfo?>> {
        val got = arrayOfNulls<UserInfo>(1)
        val latch = CountDownLatch(1)
        PrineRel.INSTANCE.init(app, InitParam.InitParamBuilder(7, app.packageName) {}
            .setSdk(InitParam.KeyValue("prod-key", signKey)).build())
        PrineRel.INSTANCE.addTrackerCallback(object : TrackerCallback {
            override fun onBuyInfo(information: UserInfo) { got[0] = information; latch.countDown() }
            override fun onAuditInfo(audit: AuditInfo?) {}
        })
        return latch to got
    }

    @Test
    fun initAuditsFetchesUserInfoAndUploadsThe45Log() {
        attribution.user("device-7").apply { userFrom = 2; campaign = "spring_ad_ecpm0"; campaignId = "31"; channel = "fb" }
        val (latch, got) = init()
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertEquals(2, got[0]!!.userFrom)
        assertEquals("spring_ad_ecpm0", PrineRel.INSTANCE.userInfo.campaign)
        assertFalse(PrineRel.INSTANCE.userInfo.isOrganic)
        assertNotNull(attribution.await("ISO1950001", 5000))
        assertEquals("prod-key", attribution.await("ISO1818011", 1000)!!.body.getString("prodKey"))

        val log45 = statistics.await(45, "log", 10000)!!.fields()
        assertEquals("device-7", log45[1])
        assertEquals("utm_source=fb&utm_medium=banner&utm_campaignId=31&utm_campaign=spring_ad_ecpm0" +
            "&gokey_channel=adset_name&gokey_click_id=adgroup_name", log45[4])
        assertEquals("k001", log45[5])
        assertEquals("7", log45[8])
        val ta = statistics.await(0, "ta", 5000)!!
        assertTrue(ta.data, ta.data.contains("\"campaign\":\"spring_ad_ecpm0\""))
    }

    @Test
    fun activationEventsRetentionAndLastUser() {
        val (latch, _) = init()
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertFalse(PrineRel.INSTANCE.isUserActivated)
        PrineRel.INSTANCE.activateUser(true)
        assertNotNull(attribution.await("ISO1818002", 5000))
        val end = System.currentTimeMillis() + 5000
        while (!PrineRel.INSTANCE.isUserActivated && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(PrineRel.INSTANCE.isUserActivated)
        assertTrue(attribution.user("device-7").activated)

        PrineRel.INSTANCE.trackOneOffEvent(Event.Builder("adv_revenue").attributes(arrayOf("0.0125", "reward")).build())
        val event = attribution.await("ISO1818005", 5000)!!.body
        assertEquals("adv_revenue", event.getString("type"))
        assertEquals("reward", event.getString("attribute2"))
        PrineRel.INSTANCE.trackEvent(Event.Builder("wake_up").build())
        assertEquals("wake_up", attribution.await("ISO1818015", 5000)!!.body.getString("type"))

        // two days after activation the retention event goes out once
        PrineRelPrefs.getPrefs().edit().putLong("user_activated_time", System.currentTimeMillis() - 2 * 86_400_000L - 1000).commit()
        PrineRelImpl.getInstance().checkRetentionEvents()
        val retention = waitFor { attribution.received().firstOrNull { it.body.optString("type") == "retention" } }
        assertEquals("2", retention!!.body.getString("attribute1"))

        attribution.user("device-7").apply { userFrom = 9; campaign = "late" }
        val last = arrayOfNulls<UserInfo>(1)
        val lastLatch = CountDownLatch(1)
        PrineRel.INSTANCE.fetchLastUserInfo(object : LastUserInfoCallback {
            override fun onLastUserInfoFetched(userInfo: UserInfo?) { last[0] = userInfo; lastLatch.countDown() }
            override fun onLastUserInfoFetchFailed(status: Int, msg: String?) { lastLatch.countDown() }
        })
        assertTrue(lastLatch.await(5, TimeUnit.SECONDS))
        assertEquals("late", last[0]!!.campaign)
    }

    @Test
    fun aWrongSignKeyIsRejectedAndNoUserInfoArrives() {
        val (latch, got) = init(signKey = "not-the-key")
        assertFalse(latch.await(3, TimeUnit.SECONDS))
        assertNull(got[0])
        assertTrue(attribution.rejected() > 0)
        assertTrue(attribution.received().isEmpty())
    }

    private fun <T> waitFor(block: () -> T?): T? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) { block()?.let { return it }; Thread.sleep(20) }
        return null
    }
}
