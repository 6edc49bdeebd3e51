package com.bp.xx.faceDetect

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceCheckTest {

    @Test
    fun faceDetectInitFlowTaskThenFaceCheckTellsAFaceFromABlankPhoto() {
        ApplicationProvider.getApplicationContext<Application>()
        shadowOf(Looper.getMainLooper()).idle()
        // a device has an ANDROID_ID (CrossDress_init reads it); Robolectric's settings start without one
        android.provider.Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()
        val faceCheck = FaceAppUtil.getInstance()

        val face = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        Canvas(face).apply {
            drawColor(Color.WHITE)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.rgb(224, 172, 144)
            drawOval(60f, 60f, 240f, 300f, paint)
            paint.color = Color.rgb(40, 30, 30)
            drawCircle(115f, 160f, 12f, paint)
            drawCircle(185f, 160f, 12f, paint)
            drawRect(120f, 240f, 180f, 252f, paint)
        }
        val blank = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        blank.eraseColor(Color.WHITE)

        assertEquals(1, faceCheck.detectFaces(face))
        assertEquals(0, faceCheck.detectFaces(blank))
    }
}
