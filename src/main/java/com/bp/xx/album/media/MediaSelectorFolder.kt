package com.bp.xx.album.media

import com.bp.xx.album.R
import com.bp.xx.framework.ext.ResString

/**
 * A folder of the album's folder list: one of the type folders (main, video, recently, face, demo)
 * or a plain directory (type 0). Two folders are the same folder when type and path agree.
 */
class MediaSelectorFolder(
    val folderType: Int = TYPE_NORMAL,
    var folderName: String? = null,
    var folderPath: String? = null,
    var isCheck: Boolean = false,
) {
    val mediaSelectorFileList: MutableList<MediaSelectorFile> = ArrayList()

    /** The first real picture of the folder (the camera and ad tiles have no path). */
    val folderCoverFilePath: String?
        get() = mediaSelectorFileList.firstOrNull { !it.filePath.isNullOrEmpty() }?.filePath

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaSelectorFolder) return false
        return folderType == other.folderType && folderPath == other.folderPath
    }

    override fun hashCode(): Int = 31 * folderType + (folderPath?.hashCode() ?: 0)

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_MAIN = 1
        const val TYPE_VIDEO = 2
        const val TYPE_RECENTLY = 3
        const val TYPE_FACE = 4
        const val TYPE_DEMO = 5

        fun mainFolder(needOpenCamera: Boolean = false, isCheck: Boolean = false) =
            MediaSelectorFolder(TYPE_MAIN, ResString(R.string.default_folder), null, isCheck)

        fun videoFolder() = MediaSelectorFolder(TYPE_VIDEO, "Video", null)

        fun recentlyFolder() = MediaSelectorFolder(TYPE_RECENTLY, ResString(R.string.DC_PhotoSelect_Recently_title), null)

        fun faceFolder() = MediaSelectorFolder(TYPE_FACE, "Face", null)

        fun demoFolder(isCheck: Boolean = false) = MediaSelectorFolder(TYPE_DEMO, ResString(R.string.album_demo), null, isCheck)
    }
}
