package com.bp.xx.huantu.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.album.AlbumActivity
import com.bp.xx.album.AlbumContract
import com.bp.xx.album.data.AlbumResult
import com.bp.xx.album.data.TabCategory
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.setting.SettingActivity
import com.bytedance.sdk.openadsdk.GroMoreStandIn
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tall screen, so every card of the home list is laid out. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1400dp")
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() = env.close()

    /** The clickable images in drawing order: the eight style cards, then the settings icon. */
    private fun clickableImages(): List<SemanticsNodeInteraction> {
        val nodes = compose.onAllNodes(hasContentDescription("Powered by Compose") and hasClickAction())
        return List(nodes.fetchSemanticsNodes().size) { nodes[it] }
    }

    private fun MainActivity.styleCode() = javaClass.getDeclaredField("mColor").apply { isAccessible = true }.get(this)

    @Test
    fun homeShowsTheFeedAdUntilClosedOpensSettingsAndACardGoesThroughTheAlbumToCrossDressWithItsCode() {
        TheRouter.runTask("AgreePrivacy")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // home_view, entrance 1 = first cold start
        assertEquals("1", env.await104("home_view")!![4])

        // an organic user gets the feed ad row above the cards; closing the ad drops the row
        val ad = env.await { GroMoreStandIn.findAdView(home.window.decorView) }
        assertNotNull("feed ad on screen", ad)
        val cardTop = { clickableImages()[0].fetchSemanticsNode().boundsInRoot.top }
        val topWithAd = cardTop()
        ad!!.clickClose()
        compose.waitForIdle()
        assertNull(GroMoreStandIn.findAdView(home.window.decorView))
        assertTrue("cards move up once the ad row is gone", cardTop() < topWithAd)

        val images = clickableImages()
        assertEquals(9, images.size)
        images.last().performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        // each card sends its own style code
        val codes = images.dropLast(1).map { card ->
            card.performClick()
            shadowOf(home).nextStartedActivityForResult
            shadowOf(home).nextStartedActivity
            home.styleCode()
        }
        assertEquals(listOf("8", "9", "16", "19", "10006", "10002", "10001", "10004"), codes)

        images[4].performClick()
        assertEquals("4", env.await { env.lines104().firstOrNull { it[2] == "home_click" } }!![4])
        val album = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, album.intent.component?.className)
        assertEquals(TabCategory.crossDress.ordinal.toString(), album.intent.getStringExtra("a_tabCategory"))

        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putExtra(AlbumContract.ARGS_ALBUM_RESULT, AlbumResult(true, "/sdcard/DCIM/face.jpg")))
        val crossDress = shadowOf(home).nextStartedActivity
        assertEquals("com.bp.xx.crossDress.CrossDressActivity", crossDress.component?.className)
        assertEquals("/sdcard/DCIM/face.jpg", crossDress.getStringExtra("args_image_path"))
        assertEquals(true, crossDress.getBooleanExtra("args_is_from_album", false))
        assertEquals("10006", crossDress.getStringExtra("args_style_code"))
    }
}
