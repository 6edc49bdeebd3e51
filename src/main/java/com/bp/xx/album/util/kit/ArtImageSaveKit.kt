package com.bp.xx.album.util.kit

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.bp.xx.framework.utils.LogUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Saves the picture a subclass makes into the gallery: a JPEG under Pictures/<app name>/, added
 * to the MediaStore. The bitmap is made on the calling (main) thread, written on a worker
 * thread; the callback runs on the main thread.
 */
private const val TAG = "ArtImageSaveKit"
private const val Quality = 95

abstract class ArtImageSaveKit(private val activity: Activity) {

    abstract fun generateSaveBitmap(): Bitmap

    fun saveAlbum(cb: (success: Boolean, uri: Uri?, displayName: String?, savePath: String?) -> Unit) {
        val bitmap = generateSaveBitmap()
        val appContext = activity.applicationContext
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            var uri: Uri? = null
            var displayName: String? = null
            var savePath: String? = null
            val success = try {
                val appName = appContext.applicationInfo.loadLabel(appContext.packageManager).toString()
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName)
                dir.mkdirs()
                displayName = "IMG_${System.currentTimeMillis()}.jpg"
                val file = File(dir, displayName!!)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, it) }
                savePath = file.absolutePath
                val now = System.currentTimeMillis()
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.DATA, savePath)
                    put(MediaStore.Images.Media.SIZE, file.length())
                    put(MediaStore.Images.Media.WIDTH, bitmap.width)
                    put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                    put(MediaStore.Images.Media.DATE_ADDED, now / 1000)
                    put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000)
                }
                uri = appContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                true
            } catch (e: Exception) {
                LogUtils.e(TAG, "save failed: $e")
                false
            }
            mainHandler.post { cb(success, uri, displayName, savePath) }
        }.start()
    }
}
