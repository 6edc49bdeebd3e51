package com.bp.xx.album

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bp.xx.album.data.AlbumBuilder
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.util.concurrent.TimeUnit

/** What the album tests share: pictures on disk, the media provider, the album started as the app starts it. */
object AlbumTestKit {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    val mediaPermissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    fun grantMedia() = shadowOf(app).grantPermissions(*mediaPermissions)

    fun mediaProvider(): FakeMediaProvider = Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")

    /** A JPEG: with [face] a skin-coloured oval (what the face stand-in finds), else a flat blue. */
    fun picture(dir: File, name: String, face: Boolean): File {
        dir.mkdirs()
        val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(30, 40, 90))
        if (face) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(224, 172, 144) }
            canvas.drawOval(RectF(60f, 60f, 240f, 300f), paint)
            paint.color = Color.rgb(40, 30, 30)
            canvas.drawCircle(115f, 160f, 12f, paint)
            canvas.drawCircle(185f, 160f, 12f, paint)
            canvas.drawRect(120f, 240f, 180f, 252f, paint)
        }
        val file = File(dir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    fun FakeMediaProvider.add(file: File) = addImage(file.absolutePath, 300, 400, file.length())

    fun albumIntent(builder: AlbumBuilder = AlbumBuilder()): Intent = AlbumContract().createIntent(app, builder)

    fun launch(intent: Intent): ActivityController<AlbumActivity> =
        Robolectric.buildActivity(AlbumActivity::class.java, intent).setup()

    /** Runs the main looper (and lets worker threads run) until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays the list out and clicks the item at [position] as a user would. */
    fun RecyclerView.clickItem(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        scrollToPosition(position)
        layout(0, 0, 1080, 1920)
        val holder = findViewHolderForAdapterPosition(position) ?: error("no view for item $position")
        holder.itemView.performClick()
    }
}
