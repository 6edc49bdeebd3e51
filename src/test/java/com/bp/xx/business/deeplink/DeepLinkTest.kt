package com.bp.xx.business.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.deeplink.util.DeepLinkConst
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class DeepLinkTest {

    @After
    fun tearDown() {
        DeepLinkHelper.isEnterByDeepLink = false
        DeepLinkHelper.isKwaiDeepLink = false
        DeepLinkConst.KWAI_BACK_URL = "__KSBACKURL__"
    }

    @Test
    fun viewIntentOpensDeepLinkActivityWhichRecordsTheBackInfoAndGoesToSplash() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("huantu://open?btn_name=${Uri.encode("快手")}&backurl=${Uri.encode("kwai://back?id=7")}"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val resolved = app.packageManager.resolveActivity(intent, 0)
        assertEquals(DeepLinkActivity::class.java.name, resolved?.activityInfo?.name)

        val controller = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup()
        assertTrue(DeepLinkHelper.isEnterByDeepLink)
        assertTrue(DeepLinkHelper.isKwaiDeepLink)
        assertEquals("kwai://back?id=7", DeepLinkConst.KWAI_BACK_URL)
        assertTrue(DeepLinkHelper.isDeepLinkUser())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.bp.xx.huantu.splash.SplashActivity", next?.component?.className)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun secondDeepLinkEntryFinishesAtOnceAndALinkWithoutBtnNameIsNoKwaiLink() {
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
