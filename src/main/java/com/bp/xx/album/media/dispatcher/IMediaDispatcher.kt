package com.bp.xx.album.media.dispatcher

import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.store.IMediaStore

/**
 * Sorts the files a store finds into its folders: each file as it is found, then once after the
 * whole search.
 */
interface IMediaDispatcher {

    fun onFileSearch(store: IMediaStore, file: MediaSelectorFile)

    fun onAllFileSearched(store: IMediaStore, files: List<MediaSelectorFile>)
}
