package com.bp.xx.business.statistic

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessStatics
import com.bp.xx.web.WebActivity
import com.cs.statistic.SdkStatics
import com.cs.statistic.StatisticsManager
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StatisticsServer

@RunWith(AndroidJUnit4::class)
class StatisticsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StatisticsServer

    @Before
    fun setUp() {
        SdkStatics.reset()
        BusinessStatics.reset()
        server = StatisticsServer()
        System.setProperty(StatisticsManager.PROPERTY_SERVER_URL, server.baseUrl())
    }

    @After
    fun tearDown() {
        server.close()
        SdkStatics.reset()
        BusinessStatics.reset()
    }

    private fun awaitLines(count: Int): List<List<String>> {
        val end = System.currentTimeMillis() + 5000
        while (server.records().count { it.logId == 104 } < count && System.currentTimeMillis() < end) {
            Thread.sleep(50)
        }
        return server.records().filter { it.logId == 104 }.map { it.fields().toList() }
    }

    @Test
    fun art104WaitsForConsentThenReachesTheServerWithTheFirstActivity() {
        // business_init (before consent) has run at the app's start
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(WebActivity::class.java).create()
        Art104.post104("home_click", null, "3", tabCategory = "4")
        Thread.sleep(300)
        assertEquals("nothing leaves before consent", 0, server.records().size)

        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()
        val lines = awaitLines(2)
        // funId||statObj||opCode||opResult||entrance||tab||position||assocObj||adId||remark
        assertTrue(lines.toString(), listOf("10664", "", "home_click", "", "3", "4", "", "", "", "") in lines)
        assertTrue(lines.toString(), listOf("10664", "WebActivity", "users_interface", "", "", "", "", "", "", "") in lines)
    }
}
