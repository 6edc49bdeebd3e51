package com.bp.xx.business.statistic

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.web.WebActivity
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StatisticsJobTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun art104WaitsForConsentThenReachesTheServerWithTheFirstActivity() {
        // business_init (before consent) has run at the app's start
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(WebActivity::class.java).create()
        Art104.post104("home_click", null, "3", tabCategory = "4")
        Thread.sleep(300)
        assertEquals("nothing leaves before consent", 0, env.statistics.records().size)

        TheRouter.runTask("AgreePrivacy")
        // funId||statObj||opCode||opResult||entrance||tab||position||assocObj||adId||remark
        assertEquals(listOf("10664", "", "home_click", "", "3", "4", "", "", "", ""), env.await104("home_click"))
        assertEquals(listOf("10664", "WebActivity", "users_interface", "", "", "", "", "", "", ""), env.await104("users_interface"))
        // the statistics SDK's own 19 line follows its start
        env.await { env.statistics.records().firstOrNull { it.logId == 19 } }!!
    }
}
