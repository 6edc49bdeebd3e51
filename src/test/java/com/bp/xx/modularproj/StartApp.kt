package com.bp.xx.modularproj

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.Settings
import com.bp.xx.crossDress.CrossDressActivity
import com.bp.xx.flavors.configs.ConfigGraphics
import com.therouter.TheRouter
import org.robolectric.shadows.ShadowStatFs
import server.graphics.CrossDressEndpoint
import server.graphics.GraphicsServer
import server.storage.ObjectStorageServer
import server.storage.StsTokenServer
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.huantu.main.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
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
    /** Effects run on the main thread, as on a device (the rule's default dispatcher is unconfined). */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the storage-token, object-storage and graphics stand-ins, and a device id and free storage as a phone has
        val sts = StsTokenServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY).start()
        val storage = ObjectStorageServer(sts).start()
        val graphics = GraphicsServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY)
        val renderer = CrossDressEndpoint.install(graphics, ConfigGraphics.API_SECRET)
        graphics.start()
        System.setProperty("huantu.xkeys.url", sts.baseUrl())
        System.setProperty("huantu.oss.endpoint", storage.baseUrl())
        System.setProperty("huantu.oss.cdn", storage.baseUrl() + "demo-bucket/")
        System.setProperty("huantu.graphics.url", graphics.baseUrl())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.parentFile!!, 100_000, 50_000, 50_000)
        BusinessTestEnv(app).use {
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var n = 0
            while (intent != null && n < 10) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                screen = activity
                idle(3_000)
                snapshot(activity, "${++n}_${cls.simpleName}.png")
                userStep(activity)?.let { step ->
                    idle(1_000)
                    snapshot(activity, "${++n}_${cls.simpleName}_$step.png")
                }
                intent = nextStarted(activity, app)
            }
            crossDress(app, n)
        }
        sts.stop()
        storage.stop()
        graphics.stop()
        renderer.stop()
    }

    /** A picked photo (as the album returns it) through the cross-dress route: the scan, then the result. */
    private fun crossDress(app: Application, shown: Int) {
        val bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            // one face, and the same with red and blue swapped: Robolectric's pixel buffer swaps them
            face(0f, Color.rgb(224, 172, 144))
            face(300f, Color.rgb(144, 172, 224))
        }
        val photo = File(app.cacheDir, "picked.jpg")
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        TheRouter.build("feature/crossDress").withString("args_style_code", "10001")
            .withString("args_image_path", photo.absolutePath).withBoolean("args_is_from_album", true).navigation(app)
        val activity = Robolectric.buildActivity(CrossDressActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen = activity
        idle(1_000)
        snapshot(activity, "${shown + 1}_CrossDress_scan.png")
        // the result screen, once the pipeline (token, upload, check, cross_dress, download) has run
        val title = app.getString(com.bp.xx.camera.crossdress.R.string.color_hair_result_title)
        val end = System.currentTimeMillis() + 40_000
        while (compose.onAllNodesWithText(title).fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < end) idle(200)
        idle(2_000)
        snapshot(activity, "${shown + 2}_CrossDress_result.png")
    }

    private fun Canvas.face(left: Float, skin: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = skin
        drawOval(left + 60f, 60f, left + 240f, 300f, paint)
        paint.color = Color.rgb(40, 30, 30)
        drawCircle(left + 115f, 160f, 12f, paint)
        drawCircle(left + 185f, 160f, 12f, paint)
        drawRect(left + 120f, 240f, left + 180f, 252f, paint)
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

    /** The screen shown last: [idle] draws it, as a device draws its window each frame (Coil sizes its images by the draw). */
    private var screen: Activity? = null

    /** Runs the main looper, Compose's frames (on the rule's clock) and the screen's drawing in real time. */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            screen?.let { draw(it) }
            Thread.sleep(20)
        }
    }

    private fun draw(activity: Activity): Bitmap {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        return bmp
    }

    private fun snapshot(activity: Activity, name: String) {
        val bmp = draw(activity)
        val f = File("target/screens", name).apply { parentFile!!.mkdirs() }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${f.path} ${bmp.width}x${bmp.height}")
    }
}
