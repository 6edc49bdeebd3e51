package com.bp.xx.intro

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.camera.intro.R
import com.bp.xx.huantu.main.MainActivity
import com.bp.xx.videoPlayer.AssistPlayer
import com.kk.taurus.playerbase.entity.DataSource
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** Consent given and the attribution answered with this campaign, then the intro opens. */
private fun BusinessTestEnv.openIntro(campaign: String): IntroActivity {
    user.apply { userFrom = 2; this.campaign = campaign }
    TheRouter.runTask("AgreePrivacy")
    await { BuySdkHelper.getBuyChannelBean() }!!
    return Robolectric.buildActivity(IntroActivity::class.java).setup().get()
}

/** (function_click, function_close) entrances posted so far. */
private fun BusinessTestEnv.clickAndClose() = listOf("function_click", "function_close").map { op ->
    await { lines104().takeIf { l -> l.any { it[2] == "function_close" } } }
    lines104().filter { it[2] == op }.map { it[4] }
}

@RunWith(AndroidJUnit4::class)
class IntroTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun theHuziCampaignPlaysItsVideoMutedAndCloseGoesHome() {
        val intro = env.openIntro("huzi_spring")
        val player = intro.field("assistPlayer") as AssistPlayer
        assertEquals("video/intro_2.mp4", (player.field("dataSource") as DataSource).assetsPath)
        assertEquals(0f, player.field("mRelationAssist")!!.field("leftVolume"))
        assertTrue(player.isPlaying)
        env.await104("function_view")!!

        intro.findViewById<View>(R.id.imageView_close).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        assertTrue(intro.isFinishing)
        assertEquals(listOf(listOf("2"), listOf("2")), env.clickAndClose())
    }
}

/** Its own class (its own JVM), as the statistics stand-in is set once a process. */
@RunWith(AndroidJUnit4::class)
class IntroTimerTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun anotherCampaignPlaysTheFirstVideoAndWithoutATapTheTimerGoesHomeAfterFiveSeconds() {
        val intro = env.openIntro("spring")
        assertEquals("video/intro_1.mp4", ((intro.field("assistPlayer") as AssistPlayer).field("dataSource") as DataSource).assetsPath)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4_900))
        assertNull(shadowOf(intro).nextStartedActivity)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        assertEquals(listOf(emptyList(), listOf("3")), env.clickAndClose())
    }
}
