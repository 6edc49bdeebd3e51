package com.bp.xx.crossDress

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.album.AlbumActivity
import com.bp.xx.album.AlbumContract
import com.bp.xx.album.data.AlbumResult
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.common.app.AppUserAgreement
import com.bp.xx.crossDress.feature.faceAnalyze.FaceAnalyzeViewModel
import com.bp.xx.flavors.configs.ConfigGraphics
import com.bp.xx.framework.utils.StoreUtils
import com.bp.xx.framework.utils.kit.FileKit
import com.bp.xx.framework.widget.compose.ModalValue
import com.bp.xx.funcUnlock.viewModel.FuncUnlockViewModel
import com.bytedance.sdk.openadsdk.GroMoreStandIn
import com.therouter.TheRouter
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import server.graphics.CrossDressEndpoint
import server.graphics.GraphicsServer
import server.storage.ObjectStorageServer
import server.storage.StsTokenServer

/**
 * The cross-dress flow from the route the album pick opens (picked path + the card's style code)
 * against the storage-token, object-storage and graphics stand-ins on this machine.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CrossDressTest {
    /** Effects run on the main thread, as on a device (the rule's default dispatcher is unconfined). */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** One set of servers for the class: the app's network clients keep the first addresses they get. */
    companion object {
        private lateinit var sts: StsTokenServer
        private lateinit var storage: ObjectStorageServer
        private lateinit var graphics: GraphicsServer
        private lateinit var renderer: CrossDressEndpoint

        @JvmStatic
        @BeforeClass
        fun startServers() {
            sts = StsTokenServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY).start()
            storage = ObjectStorageServer(sts).start()
            graphics = GraphicsServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY)
            renderer = CrossDressEndpoint.install(graphics, ConfigGraphics.API_SECRET)
            graphics.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() {
            sts.stop()
            storage.stop()
            graphics.stop()
            renderer.stop()
        }
    }

    @Before
    fun setUp() {
        System.setProperty("huantu.xkeys.url", sts.baseUrl())
        System.setProperty("huantu.oss.endpoint", storage.baseUrl())
        System.setProperty("huantu.oss.cdn", storage.baseUrl() + "demo-bucket/")
        System.setProperty("huantu.graphics.url", graphics.baseUrl())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // a device with free storage (the downloader checks it); Robolectric's file systems report none
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.parentFile!!, 100_000, 50_000, 50_000)
        idle()
        AppUserAgreement.acceptUserAgreement()
        TheRouter.runTask("AgreePrivacy")
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper in real time until [done] holds (the scan waits 3 s on a real clock). */
    private fun runUntil(timeoutMillis: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** A photo with one face, as the album's check (getPixels) sees it. */
    private fun photo(name: String, withFace: Boolean = true): String {
        val bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            if (withFace) {
                face(0f, Color.rgb(224, 172, 144))
                face(300f, Color.rgb(144, 172, 224))
            }
        }
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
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

    /** Opens the screen as the album pick does: route feature/crossDress with the path and style code. */
    private fun open(path: String, styleCode: String): ActivityController<CrossDressActivity> {
        TheRouter.build("feature/crossDress")
            .withString("args_style_code", styleCode)
            .withString("args_image_path", path)
            .withBoolean("args_is_from_album", true)
            .navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CrossDressActivity::class.java, intent).setup()
    }

    private fun faceViewModel(activity: CrossDressActivity) = ViewModelProvider(activity)[FaceAnalyzeViewModel::class.java]

    private val resultTitle get() = app.getString(com.bp.xx.camera.crossdress.R.string.color_hair_result_title)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The 104 statistics posted with this operation code, as "object/entrance". */
    private fun posted(code: String) = ShadowLog.getLogsForTag("[CommonStatisticUploader]-104").map { it.msg }
        .filter { it.startsWith("operationCode: $code ||") }
        .map { Regex("statisticObject: (\\S+) .*entrance: (\\S+) ").find(it)!!.destructured.let { (o, e) -> "$o/$e" } }

    private fun draw(activity: Activity): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /** The screen as drawn, into target/screens (beside the start command's screens). */
    private fun snapshot(activity: Activity, name: String) {
        File("target/screens", name).apply { parentFile!!.mkdirs() }.outputStream().use { draw(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun organicUserGetsTheResultAfterTheScan() {
        val rendered = renderer.resultCount()
        val activity = open(photo("picked.jpg"), "10001").get()
        assertEquals("10001", activity.styleCode)
        val start = System.currentTimeMillis()
        assertTrue(shown(app.getString(com.bp.xx.common.R.string.DC_animal_analysing_face)))
        assertTrue(faceViewModel(activity).isShowAnime)
        snapshot(activity, "crossdress_1_scan.png")
        runUntil { shown(resultTitle) }
        assertTrue(System.currentTimeMillis() - start >= 3000)
        // the screen shows the result: its middle is the photo's white in the style's colour
        val tint = CrossDressEndpoint.styleColor("10001")
        runUntil {
            val middle = draw(activity).let { it.getPixel(it.width / 2, it.height / 2) }
            Math.abs(Color.blue(middle) - (255 + tint.blue) / 2) < 8 && Math.abs(Color.green(middle) - (255 + tint.green) / 2) < 8
        }
        snapshot(activity, "crossdress_2_result.png")

        // token, upload, check, cross_dress, download: the result is the picked photo in the style's colour
        assertEquals(rendered + 1, renderer.resultCount())
        val downloaded = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "LoopArt/download").listFiles()!!.single()
        val pixel = BitmapFactory.decodeFile(downloaded.absolutePath).getPixel(5, 5)
        assertEquals((255 + tint.green) / 2.0, Color.green(pixel).toDouble(), 6.0)
        assertEquals((255 + tint.blue) / 2.0, Color.blue(pixel).toDouble(), 6.0)
        assertEquals(listOf("null/null"), posted("face_scan_view"))
        for (step in listOf("function_upload", "function_return", "function_download", "function_result")) {
            assertEquals(step, "1", posted(step).single().substringBefore('/'))
        }
        assertEquals(listOf("null/null"), posted("result_view"))
    }

    @Test
    fun resultScreenSavesAJpegToDcimBehindThePermissionSheetAndItsButtonsLeave() {
        val controller = open(photo("picked.jpg"), "10001")
        val activity = controller.get()
        runUntil { shown(resultTitle) }

        // save without the photo permission: the sheet sends the user to the app's settings
        compose.onNodeWithText(app.getString(com.bp.xx.common.R.string.DC_face_save)).performClick()
        val toSettings = app.getString(com.bp.xx.common.R.string.album_permission_setting_button)
        runUntil { shown(toSettings) && compose.onNodeWithText(toSettings).isDisplayed() }
        compose.onNodeWithText(toSettings).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // granted there; back on the screen the picture is saved
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        controller.pause().resume()
        val dcim = FileKit.getDCIMFile()
        runUntil { dcim.listFiles()!!.any { it.name.startsWith("gender_swap_") } }
        val saved = dcim.listFiles()!!.single { it.name.startsWith("gender_swap_") }
        assertTrue(saved.name.endsWith(".jpg"))
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), saved.readBytes().take(2))
        assertEquals(600, BitmapFactory.decodeFile(saved.absolutePath).width)
        // the loading cover goes once the save is reported
        runUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        idle()
        // with the result file gone the save fails with a toast, and the cover goes (the buttons below answer)
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "LoopArt/download").listFiles()!!.forEach { it.delete() }
        compose.onNodeWithText(app.getString(com.bp.xx.common.R.string.DC_face_save)).performClick()
        runUntil { ShadowToast.getTextOfLatestToast() == "保存失败" }
        idle()

        // home, back and change: the title bar's two icons, then the change button
        val buttons = compose.onAllNodes(hasClickAction())
        buttons[1].performClick()
        assertTrue(activity.isFinishing)
        buttons[0].performClick()
        assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        buttons[2].performClick()
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
        // a new pick opens a new cross-dress screen with it and the same style
        val again = photo("again.jpg")
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putExtra(AlbumContract.ARGS_ALBUM_RESULT, AlbumResult(true, again)))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CrossDressActivity::class.java.name, next.component!!.className)
        assertEquals(again, next.getStringExtra("args_image_path"))
        assertEquals("10001", next.getStringExtra("args_style_code"))
        assertEquals(listOf("2/null", "1/null", "3/null"), posted("result_click"))
    }

    @Test
    fun noFaceShowsTheRetryDialogWhoseRetriesEndAfterThree() {
        // a blank photo and no style code: no face, then every retry's cross_dress request fails
        val rendered = renderer.resultCount()
        val activity = open(photo("blank.jpg", withFace = false), "").get()
        val tip = app.getString(com.bp.xx.common.R.string.effect_failure_tip)
        val ok = app.getString(com.bp.xx.common.R.string.effect_failure_ok)
        runUntil { compose.onAllNodesWithText(tip).fetchSemanticsNodes().isNotEmpty() }
        val retry = faceViewModel(activity).retryModalState
        repeat(3) {
            compose.onNodeWithText(ok).performClick()
            assertEquals(ModalValue.Hidden, retry.currentValue)
            runUntil { retry.currentValue == ModalValue.Show }
        }
        assertEquals(rendered, renderer.resultCount())
        assertTrue(!activity.isFinishing)
        compose.onNodeWithText(ok).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nonOrganicUserUnlocksWithTheRewardAdAndBackReopensTheAlbum() {
        // a returning paid user: the buy info the attribution SDK gave before is in the store
        StoreUtils.put("key_buy_channel_info", """{"userFrom":2,"campaign":"spring_ad","channel":"fb"}""")
        runBlocking { BuySdkHelper.waitForBuyInfo(1000) }
        assertFalse(BuySdkHelper.isOrganic())
        val rendered = renderer.resultCount()
        val activity = open(photo("picked.jpg"), "10004").get()
        val panel = { activity.supportFragmentManager.findFragmentById(com.bp.xx.camera.crossdress.R.id.fcv_unlock) }
        runUntil { panel()?.view != null }
        assertFalse(faceViewModel(activity).isShowAnime)

        // back: the album opens again, the panel stays
        activity.findViewById<View>(com.bp.xx.camera.funcUnlock.R.id.btn_unlock_back)!!.performClick()
        idle()
        assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // unlock, the ad closed before its reward: no unlock, the panel stays
        val adView = { GroMoreStandIn.findAdView(activity.window.decorView) }
        val videoMillis = GroMoreStandIn.videoMillis
        GroMoreStandIn.videoMillis = 600_000
        activity.findViewById<View>(com.bp.xx.camera.funcUnlock.R.id.btn_unlock)!!.performClick()
        runUntil { adView() != null }
        idle()
        adView()!!.clickClose()
        val unlock = ViewModelProvider(activity)[FuncUnlockViewModel::class.java].unlockLiveData
        runUntil { unlock.value is FuncUnlockViewModel.UnlockResult.UnlockFail }
        assertFalse(panel()!!.isHidden)
        assertEquals(rendered, renderer.resultCount())

        // unlock: the reward ad plays to its end and closes, then the result pipeline runs
        GroMoreStandIn.videoMillis = videoMillis
        activity.findViewById<View>(com.bp.xx.camera.funcUnlock.R.id.btn_unlock)!!.performClick()
        runUntil { adView() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GroMoreStandIn.videoMillis))
        adView()!!.clickClose()
        runUntil { renderer.resultCount() == rendered + 1 }
        assertTrue(panel()!!.isHidden)
        assertTrue(faceViewModel(activity).isShowAnime)
    }

    @Test
    fun flaggedPhotoGetsThePepTipAndNoRetry() {
        val rendered = renderer.resultCount()
        val path = photo("flagged.jpg")
        graphics.markFlagged(storage.baseUrl() + "demo-bucket/flagged.jpg")
        val activity = open(path, "10001").get()
        runUntil { shown(app.getString(com.bp.xx.common.R.string.effect_pep_tip)) }
        assertEquals(rendered, renderer.resultCount())
        compose.onNodeWithText(app.getString(com.bp.xx.common.R.string.effect_failure_ok)).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
