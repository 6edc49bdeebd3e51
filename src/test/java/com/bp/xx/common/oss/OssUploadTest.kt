package com.bp.xx.common.oss

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.common.app.AppUserAgreement
import com.bp.xx.common.pepdetection.Repository
import com.bp.xx.flavors.configs.ConfigGraphics
import com.therouter.TheRouter
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.graphics.GraphicsServer
import server.storage.ObjectStorageServer
import server.storage.StsTokenServer

/**
 * Upload of a picked image to the object storage with a token from the storage-token service, and
 * the sensitive-person check of its public URL, against the stand-in servers on this machine.
 */
@RunWith(AndroidJUnit4::class)
class OssUploadTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val sts = StsTokenServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY).start()
    private val storage = ObjectStorageServer(sts).start()
    private val graphics = GraphicsServer(ConfigGraphics.API_KEY, ConfigGraphics.API_SECRET, ConfigGraphics.SECRET_KEY).start()

    @After
    fun stopServers() {
        sts.stop()
        storage.stop()
        graphics.stop()
    }

    private fun upload(path: String, name: String): Pair<String?, String?> {
        val latch = CountDownLatch(1)
        var result: Pair<String?, String?> = null to null
        OssService.instance.uploadImage(path, name) { url, code ->
            result = url to code
            latch.countDown()
        }
        assertTrue("upload answered", latch.await(30, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun uploadedImageIsServedAtItsPublicUrlAndChecked() {
        System.setProperty("huantu.xkeys.url", sts.baseUrl())
        System.setProperty("huantu.oss.endpoint", storage.baseUrl())
        // the SDK puts objects path-style (/bucket/key) on an address endpoint; the CDN serves the bucket
        System.setProperty("huantu.oss.cdn", storage.baseUrl() + "demo-bucket/")
        System.setProperty("huantu.graphics.url", graphics.baseUrl())
        // a device has an ANDROID_ID; Robolectric's settings start without one
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(Looper.getMainLooper()).idle()
        AppUserAgreement.acceptUserAgreement()
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()

        val bytes = ByteArray(2048) { (it * 7).toByte() }
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(bytes) }
        val (url, code) = upload(picked.absolutePath, "face_1")
        assertNotNull("upload failed: $code", url)
        assertEquals(storage.baseUrl() + "demo-bucket/face_1.jpg", url)
        assertArrayEquals(bytes, URL(url).readBytes())
        assertTrue(sts.issuedCount() >= 1)

        // the public URL passes the check unless the server has it flagged
        assertFalse(runBlocking { Repository.pepDetection(url!!).first() }.isVerified)
        graphics.markFlagged(url!!)
        assertTrue(runBlocking { Repository.pepDetection(url).first() }.isVerified)
    }
}
