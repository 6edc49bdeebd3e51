package com.bp.xx.modularproj

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.huantu.main.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`; the default test run leaves it out):
 * Robolectric creates MyApp from the manifest (the statistics and attribution stand-in servers on
 * this machine), launches the launcher activity, follows each screen the app starts by itself, and
 * writes a PNG of every screen it reaches under target/screens/. Where a screen waits for the user,
 * it does what a user would: agrees on the consent panel, and opens Settings from Home.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BusinessTestEnv(app).use {
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var n = 0
            while (intent != null && n < 10) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                idle(3_000)
                snapshot(activity, "${++n}_${cls.simpleName}.png")
                userStep(activity)?.let { step ->
                    idle(1_000)
                    snapshot(activity, "${++n}_${cls.simpleName}_$step.png")
                }
                intent = nextStarted(activity, app)
            }
        }
    }

    /** What a user does where a screen waits: Agree on the consent panel, the settings icon on Home. */
    private fun userStep(activity: Activity): String? {
        val consent = activity.findViewById<View>(com.bp.xx.huantu.R.id.fl_user_agreement)
        if (consent?.visibility == View.VISIBLE) {
            activity.findViewById<View>(com.bp.xx.huantu.R.id.tv_agree).performClick()
            return "agreed"
        }
        if (activity is MainActivity) {
            val images = compose.onAllNodes(hasContentDescription("Powered by Compose") and hasClickAction())
            images[images.fetchSemanticsNodes().size - 1].performClick()
        }
        return null
    }

    /** The next screen the app starts, waiting up to 15 s for it (buy-info wait, ads, the intro timer). */
    private fun nextStarted(activity: Activity, app: Application): Intent? {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.let { return it }
            idle(100)
        }
        return null
    }

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun snapshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val f = File("target/screens", name).apply { parentFile!!.mkdirs() }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${f.path} ${bmp.width}x${bmp.height}")
    }
}
