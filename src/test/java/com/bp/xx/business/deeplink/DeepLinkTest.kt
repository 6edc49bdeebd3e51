package com.bp.xx.business.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.business.deeplink.util.DeepLinkConst
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class DeepLinkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val env = BusinessTestEnv(app)

    @After
    fun tearDown() {
        env.close()
        DeepLinkHelper.isEnterByDeepLink = false
        DeepLinkHelper.isKwaiDeepLink = false
        DeepLinkConst.KWAI_BACK_URL = "__KSBACKURL__"
    }

    @Test
    fun kwaiLinkOpensSplashThenBackWakeUpEventAndCampaignUpload() {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("huantu://open?btn_name=${Uri.encode("快手")}&backurl=${Uri.encode("kwai://back?id=7")}"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(DeepLinkActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)

        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup().get()
        assertTrue(DeepLinkApi.isEnterByDeepLink())
        assertTrue(DeepLinkApi.isKwaiDeepLink())
        assertTrue(DeepLinkHelper.isDeepLinkUser())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals("com.bp.xx.huantu.splash.SplashActivity", shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)

        // the back button's action (from the screen it is on) opens the link's back URL
        assertTrue(DeepLinkApi.backwards(activity))
        assertEquals("kwai://back?id=7", shadowOf(activity).nextStartedActivity?.dataString)

        // after consent: the wake-up event, and the campaign upload when the server's campaign changed
        env.user.apply { userFrom = 2; campaign = "kwai_ad_new"; channel = "kwai" }
        TheRouter.runTask("AgreePrivacy")
        assertNotNull(env.await { BuySdkHelper.getBuyChannelBean() })
        DeepLinkApi.onWakeUpApplication()
        assertEquals("wakeUpApp", env.attribution.await("ISO1818015", 5000)!!.body.getString("type"))
        DeepLinkApi.onBuyChannelUpdate(app, "kwai_ad_old")
        assertEquals("kwai_ad_new", env.await104("deeplink_campaign")!![1])
        assertEquals(1, env.lines104().count { it[2] == "deeplink_campaign" })
    }

    @Test
    fun aSecondEntryFinishesAtOnceAndALinkWithoutBtnNameIsNoKwaiLink() {
        shadowOf(Looper.getMainLooper()).idle()
        val plain = Intent(Intent.ACTION_VIEW, Uri.parse("huantu://open?backurl=x"))
        Robolectric.buildActivity(DeepLinkActivity::class.java, plain).setup()
        assertTrue(DeepLinkHelper.isEnterByDeepLink)
        assertFalse(DeepLinkHelper.isKwaiDeepLink)
        assertEquals("__KSBACKURL__", DeepLinkConst.KWAI_BACK_URL)

        val again = Robolectric.buildActivity(DeepLinkActivity::class.java, plain).setup().get()
        assertTrue(again.isFinishing)
    }
}
