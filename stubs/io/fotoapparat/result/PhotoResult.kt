// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// a taken picture, kept encoded (JPEG) and decoded into a new bitmap on each toBitmap(), handed out on
// the main thread like the library does.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

class BitmapPhoto(val bitmap: Bitmap)

class PendingResult<T>(private val produce: () -> T?) {
    /** Delivers the value on the main thread. */
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(produce()) }
    }
}

class PhotoResult(private val encodedImage: ByteArray) {
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult {
        BitmapFactory.decodeByteArray(encodedImage, 0, encodedImage.size)?.let { BitmapPhoto(it) }
    }
}
