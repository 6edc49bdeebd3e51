package com.bp.xx.framework.utils

import android.content.Context
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.utils.kit.FileKit
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Copies bundled assets into the app's external files folder and skips targets that already hold
 * data.
 */
class AssetsUtil {
    companion object {
        /**
         * When no external folder is available, ensureFolder runs only for its side effect, and
         * the base path becomes an empty string.
         */
        val ASSETDIR: String = GlobalApp().getExternalFilesDir("")?.absolutePath
            ?: FileKit.ensureFolder("").let { "" }

        // copy assets file to newPath
        fun copyAssetsDirToPhone(context: Context, localAssetsPath: String) {
            try {
                val fileNames = context.assets.list(localAssetsPath)
                // assets.list returns an empty array for a plain file, so the else branch treats
                // localAssetsPath as a file to copy.
                if (fileNames!!.isNotEmpty()) {
                    File(ASSETDIR, localAssetsPath).mkdirs()
                    var assetsPath = localAssetsPath
                    for (fileName in fileNames) {
                        val assetsSubPath = assetsPath + File.separator + fileName
                        copyAssetsDirToPhone(context, assetsSubPath)
                        // Strips the child name again, so assetsPath equals localAssetsPath for
                        // every sibling.
                        val index = assetsSubPath.lastIndexOf(File.separator)
                        assetsPath = assetsSubPath.substring(0, index)
                    }
                } else {
                    val `is`: InputStream = GlobalApp().assets.open(localAssetsPath)
                    val newPath = File(ASSETDIR, localAssetsPath)
                    LogUtils.i("AssetsUtil-copyAssetsToPhone", "newPath: $newPath")
                    // An existing non-empty file is kept even if the asset changed, while a
                    // zero-length file is overwritten.
                    if (newPath.exists() && newPath.length() > 0) {
                        LogUtils.i("AssetsUtil-copyAssetsToPhone", "No need to copy files")
                    } else {
                        val fos = FileOutputStream(newPath)
                        val buffer = ByteArray(1024)
                        var byteCount: Int
                        while (`is`.read(buffer).also { byteCount = it } != -1) {
                            fos.write(buffer, 0, byteCount)
                        }
                        fos.flush()
                        `is`.close()
                        fos.close()
                        LogUtils.i("AssetsUtil-copyAssetsToPhone", "Copy Finish")
                    }
                }
            } catch (e: Exception) {
                // Errors are only logged, and a failing child is caught in its own recursive call,
                // so its siblings are still copied.
                LogUtils.i("AssetsUtil-copyAssetsToPhone", "Copy Error, info: $e")
            }
        }

        // copy assets file to newPath
        fun copyAssetsFileToPhone(context: Context, fileName: String) {
            try {
                val `is` = context.assets.open(fileName)
                // No parent folders are created here, so a nested fileName fails unless those
                // folders already exist.
                val newPath = File(context.getExternalFilesDir(""), fileName)
                if (newPath.exists() && newPath.length() > 0) {
                    LogUtils.i("AssetsUtil-copyAssetsFileToPhone", "No need to copy files")
                } else {
                    val fos = FileOutputStream(newPath)
                    val buffer = ByteArray(1024)
                    var byteCount: Int
                    while (`is`.read(buffer).also { byteCount = it } != -1) {
                        fos.write(buffer, 0, byteCount)
                    }
                    fos.flush()
                    `is`.close()
                    fos.close()

                    LogUtils.i("AssetsUtil-copyAssetsFileToPhone", "Copy Finish")
                }
            } catch (e: Exception) {
                LogUtils.i("AssetsUtil-copyAssetsFileToPhone", "Copy Error, info: $e")
            }
        }
    }
}
