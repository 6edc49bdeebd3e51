package com.bp.xx.album.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One tile of the album grid: a picture or video of the MediaStore, a bundled demo picture, the
 * camera tile or an ad tile, told apart by [mediaType].
 */
@Parcelize
data class MediaSelectorFile(
    var mediaType: Int = TYPE_IMAGE,
    var fileName: String? = null,
    var filePath: String? = null,
    var folderName: String? = null,
    var folderPath: String? = null,
) : Parcelable {
    var fileSize: Int = 0
    var width: Int = 0
    var height: Int = 0
    var lastModifiedTime: Long = 0
    var videoDuration: Long = 0
    var isCheck: Boolean = false

    companion object {
        const val TYPE_CAMERA = 0
        const val TYPE_VIDEO = 1
        const val TYPE_IMAGE = 2
        const val TYPE_AD = 3
        const val TYPE_DEMO = 4

        fun cameraFile(): MediaSelectorFile = MediaSelectorFile(TYPE_CAMERA)
    }
}

val MediaSelectorFile.isCameraFile: Boolean get() = mediaType == MediaSelectorFile.TYPE_CAMERA

val MediaSelectorFile.isAdFile: Boolean get() = mediaType == MediaSelectorFile.TYPE_AD

val MediaSelectorFile.isDemoFile: Boolean get() = mediaType == MediaSelectorFile.TYPE_DEMO

val MediaSelectorFolder.isDemoFolder: Boolean get() = folderType == MediaSelectorFolder.TYPE_DEMO
