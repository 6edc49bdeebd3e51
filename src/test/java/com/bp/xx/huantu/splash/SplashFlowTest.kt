package com.bp.xx.huantu.splash

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.common.app.AppLifecycleManager
import com.bp.xx.common.app.AppUserAgreement
import com.bp.xx.framework.utils.StoreUtils
import com.bp.xx.huantu.R
import com.bp.xx.huantu.main.MainActivity
import com.bp.xx.intro.IntroActivity
import com.bp.xx.web.WebActivity
import com.bytedance.sdk.openadsdk.GroMoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private fun launchSplash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

private fun SplashActivity.visibility(id: Int) = requireViewById<View>(id).visibility

@RunWith(AndroidJUnit4::class)
class SplashFlowTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun consentLinksOpenTheWebScreenAndDisagreeFinishes() {
        val splash = launchSplash()
        assertEquals(View.VISIBLE, splash.visibility(R.id.fl_user_agreement))
        assertEquals(View.GONE, splash.visibility(R.id.imageView_logo))

        val textView = splash.requireViewById<TextView>(R.id.tv_user_agreement)
        val text = textView.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.map { span ->
            span.onClick(textView)
            val intent = shadowOf(splash).nextStartedActivity
            Triple(text.substring(text.getSpanStart(span), text.getSpanEnd(span)), intent.component?.className, intent.getStringExtra("params_web_link"))
        }
        assertEquals(
            listOf(
                Triple("User Agreement", WebActivity::class.java.name, "http://cdn.example/docs/service.html"),
                Triple("Privacy Policy", WebActivity::class.java.name, "http://cdn.example/docs/privacy.html"),
            ), links
        )

        splash.requireViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AppUserAgreement.isUserAgreementAccepted)

        // back leaves the consent screen too
        val again = launchSplash()
        again.onBackPressedDispatcher.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun agreeRunsTheAgreedFlowAndANonOrganicFirstStartGoesThroughTheSplashAdsToIntro() {
        env.user.apply { userFrom = 2; campaign = "huzi_spring" }
        val splash = launchSplash()
        splash.requireViewById<View>(R.id.tv_agree).performClick()

        assertTrue(AppUserAgreement.isUserAgreementAccepted)
        assertEquals(View.GONE, splash.visibility(R.id.fl_user_agreement))
        assertEquals(View.VISIBLE, splash.visibility(R.id.imageView_logo))
        assertEquals(View.VISIBLE, splash.visibility(R.id.lottieAnimationView_progress_bar))
        // the AgreePrivacy tasks reached splash_init: app_start, entrance 1 = first cold start
        assertEquals("1", env.await104("app_start")!![4])

        // a non-organic user gets the cold-start splash ads (two, one after the other) before moving on
        val codes = mutableListOf<String>()
        repeat(2) {
            val ad = env.await { GroMoreStandIn.findAdView(splash.window.decorView)?.takeIf { it.codeId !in codes } }!!
            codes += ad.codeId
            ad.clickClose()
        }
        assertEquals(listOf("gm_11001", "gm_11002"), codes)
        val next = env.await { shadowOf(splash).nextStartedActivity }!!
        assertEquals(IntroActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        env.await104("loading_page_show")!!
    }
}

/** Its own class (its own JVM): the app starts with consent given and one earlier launch stored. */
@RunWith(AndroidJUnit4::class)
class SplashSecondLaunchTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    @Test
    fun aSecondLaunchSkipsThePanelAndAnOrganicUserGoesStraightHome() {
        AppUserAgreement.acceptUserAgreement()
        StoreUtils.put(AppLifecycleManager.KEY_APP_START_COUNT, 1)
        env.user.apply { userFrom = 0 }

        val splash = launchSplash()
        assertEquals(View.GONE, splash.visibility(R.id.fl_user_agreement))
        assertEquals(View.VISIBLE, splash.visibility(R.id.imageView_logo))

        val next = env.await { shadowOf(splash).nextStartedActivity }!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // entrance 2 = a later cold start; no splash ad for an organic user
        assertEquals("2", env.await104("app_start")!![4])
        assertEquals(null, GroMoreStandIn.findAdView(splash.window.decorView))
        env.await104("loading_page_show")!!
    }
}
