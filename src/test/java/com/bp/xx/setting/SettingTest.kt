package com.bp.xx.setting

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.common.app.AppConfig
import com.bp.xx.web.WebActivity
import com.therouter.TheRouter
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class SettingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val env = BusinessTestEnv(app)

    @After
    fun tearDown() = env.close()

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun rowsOpenTheirPagesContactUsCopiesTheIdAndBackFinishes() {
        TheRouter.runTask("AgreePrivacy")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        val pages = listOf(
            R.string.setting_privacy_agreement_title,
            R.string.setting_user_agreement_title,
            R.string.setting_user_info_manifest_title,
        ).map {
            compose.onNodeWithText(settings.getString(it)).performClick()
            shadowOf(settings).nextStartedActivity.run { component?.className to getStringExtra("params_web_link") }
        }
        val web = WebActivity::class.java.name
        assertEquals(
            listOf(
                web to "http://cdn.example/app/privacy.html",
                web to "http://cdn.example/app/service.html",
                web to "http://cdn.example/app/1731637046210.html",
            ), pages
        )
        // the ad test row only in a debug build
        compose.onAllNodesWithText(settings.getString(R.string.setting_debug_ad_test))
            .fetchSemanticsNodes().size.let { assertEquals(if (AppConfig.isDebug) 1 else 0, it) }

        // contact us, cancel
        val contactUs = settings.getString(R.string.setting_contact_us_title)
        compose.onNodeWithText(contactUs).performClick()
        idle()
        val cancelled = ShadowDialog.getLatestDialog()
        assertTrue(cancelled.isShowing)
        cancelled.findViewById<View>(R.id.textView_cancel).performClick()
        idle()
        assertFalse(cancelled.isShowing)

        // contact us, copy: the id on the clipboard, then the copy-success dialog that closes itself after 2 s
        compose.onNodeWithText(contactUs).performClick()
        idle()
        val copied = ShadowDialog.getLatestDialog()
        copied.findViewById<TextView>(R.id.textView_confirm).performClick()
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("example_support", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertFalse(copied.isShowing)
        val success = ShadowDialog.getLatestDialog()
        assertNotSame(copied, success)
        assertTrue(success.isShowing)
        assertEquals(settings.getString(R.string.setting_contact_us_copy_wechat_id_success),
            success.findViewById<TextView>(R.id.textView_label).text.toString())
        idle(2_100)
        assertFalse(success.isShowing)

        val contact = env.await { env.lines104().filter { it[2].startsWith("contact_") }.takeIf { it.size == 4 } }!!
        assertEquals(
            listOf("contact_view" to "", "contact_click" to "1", "contact_view" to "", "contact_click" to "2"),
            contact.map { it[2] to it[1] }
        )

        compose.onNode(hasClickAction() and hasContentDescription("Powered by Compose") and !hasText("", substring = true))
            .performClick()
        assertTrue(settings.isFinishing)
    }
}
