package com.bp.xx.album.media.store

import android.content.Context
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder

/**
 * A source of album folders: the dispatchers put each found file into the folders it asks for.
 */
interface IMediaStore {

    fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile)

    fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile, index: Int)

    /** The type folder (1 main, 2 video, 3 recently, 4 face, 5 demo), created on first use. */
    fun getMediaFolder(folderType: Int): MediaSelectorFolder

    /** The folder of the file's own directory, created on first use. */
    fun getMediaFolder(media: MediaSelectorFile): MediaSelectorFolder

    /** Hands the current folders to the observer. */
    fun postUpdate()

    suspend fun startLoadMedia(context: Context)
}
