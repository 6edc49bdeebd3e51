/*
 * Derives local storage paths for one download from its URL: the download target under the app's
 * external Downloads directory in LoopArt/download, and an extraction directory that the caller
 * either supplies or leaves to default to LoopArt/resource/<name without extension>. Both path
 * getters create the parent folder each time they are read, so reading them touches the file
 * system.
 */
package com.bp.xx.download

import android.os.Environment
import android.text.TextUtils
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.utils.kit.FileKit
import java.io.File

class DownloadOptions(val url: String, unzipPath: String = "", val fileSuffix: String = "") {

    private val MESPICK_PATH = "LoopArt"

    private var rawUnzipPath: String = ""


    var unzipPath: String
        get() {
            val retPath: String
            if (TextUtils.isEmpty(rawUnzipPath)) {
                val separator: String = File.separator
                val fileImagePath =
                    File(
                        GlobalApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        MESPICK_PATH + separator + "resource" + separator + fileName
                    )
                retPath = fileImagePath.absolutePath
            } else {
                // A dot after the last separator marks an extension to drop: "/x/pack.zip" becomes
                // "/x/pack", while "/x.d/pack" stays unchanged.
                retPath = if (rawUnzipPath.lastIndexOf(".") > rawUnzipPath.lastIndexOf(File.separator)) {
                    rawUnzipPath.substring(0, rawUnzipPath.lastIndexOf("."))
                } else rawUnzipPath
            }

            val parentFile = File(retPath)
            // Runs on every read, so callers can write beneath the returned path straight away.
            parentFile.parent?.let { FileKit.ensureFolder(it) }

            return retPath
        }
        set(value) {
            rawUnzipPath = value
        }

    val fileName: String
        get() {
            var fileName = fileFullName
            // Only the last dot is cut: "a.tar.gz" gives "a.tar".
            if (fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."))
            }
            return fileName;
        }

    val fileFullName: String
        get() {
            val separator: String = File.separator
            return if (url.contains(separator)) {
                url.substring(url.lastIndexOf(separator) + 1, url.length)
            } else {
                "file_" + url.hashCode()
            }
        }

    val filePath: String
        get() {
            val separator: String = File.separator
            val fileImagePath = File(
                GlobalApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                MESPICK_PATH + separator + "download" + separator + fileFullName + fileSuffix
            )
            val fileAbsolutePath = fileImagePath.absolutePath
            val parentFile = File(fileAbsolutePath)
            parentFile.parent?.let { FileKit.ensureFolder(it) }
            return fileAbsolutePath
        }

    /**
     * Keeps the constructor argument; an empty value makes the getter use the default resource
     * folder.
     */
    init {
        rawUnzipPath = unzipPath
    }


}
