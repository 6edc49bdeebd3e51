/*
 * Bundles a list of album folders with a per-folder "data changed" flag that observers can query.
 * copy builds a snapshot with new folder objects whose file lists are new lists of the same file
 * objects. Change flags are carried across, rekeyed by the copied folders. clearFolderDataChange
 * drops every flag but keeps the folders.
 */
package com.bp.xx.album.media.store

import com.bp.xx.album.media.MediaSelectorFolder

/**
 * 媒体信息整合类，包含相册列表和每个列表下的媒体列表
 */
class MediaInfo {

    // 保存各自文件夹是否有数据发生变化
    private val folderDataChangeMap = mutableMapOf<MediaSelectorFolder, Boolean>()

    /** 相册信息列表，包含图片列表 */
    val folderList = arrayListOf<MediaSelectorFolder>()

    fun copy(): MediaInfo {
        val mediaInfo = MediaInfo()
        mediaInfo.copyFrom(this)
        return mediaInfo
    }

    /**
     * New folder with the same type, name, path and check state and a separate list, so adding to
     * or removing from the copy leaves the source list alone.
     */
    private fun MediaSelectorFolder.copy(): MediaSelectorFolder {
        return MediaSelectorFolder(folderType, folderName, folderPath, isCheck).also {
            it.mediaSelectorFileList.addAll(mediaSelectorFileList)
        }
    }

    /**
     * Clears first so the copy never mixes with earlier contents. Each flag is read with the
     * source folder as key and stored under its copy; folders without a flag stay unflagged.
     */
    private fun copyFrom(info: MediaInfo) {
        clear()
        val selfFolderList = folderList
        val selfFolderDataChangeMap = folderDataChangeMap
        val infoFolderDataChangeMap = info.folderDataChangeMap
        info.folderList.forEach {
            val selfFolder = it.copy()
            selfFolderList.add(selfFolder)
            val community = infoFolderDataChangeMap[it]
            community?.let { selfFolderDataChangeMap[selfFolder] = it }
        }
    }

    fun clear() {
        folderList.clear()
        folderDataChangeMap.clear()
    }

    fun clearFolderDataChange() {
        folderDataChangeMap.clear()
    }

    /**
     * A folder with no entry counts as unchanged.
     */
    fun isFolderDataChange(folder: MediaSelectorFolder): Boolean {
        return folderDataChangeMap[folder] == true
    }

    fun markFolderDataChange(folder: MediaSelectorFolder) {
        folderDataChangeMap[folder] = true
    }
}
