// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// a taken picture, handed out on the main thread like the library does.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

class PendingResult<T>(private val produce: () -> T?) {
    /** Delivers the value on the main thread. */
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(produce()) }
    }
}

class PhotoResult(private val bitmap: Bitmap, private val rotationDegrees: Int) {
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult { BitmapPhoto(bitmap, rotationDegrees) }
}
