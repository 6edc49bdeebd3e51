package com.bp.xx.album.media.dispatcher

import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.album.media.store.IMediaStore

/**
 * The recently folder: the newest files by modification time, at most [MaxCount].
 */
class RecentlyMediaDispatcher(
    private val isShowCamera: Boolean,
    private val isShowAd: Boolean
) : IMediaDispatcher {

    companion object {
        private const val MaxCount = 50
    }

    override fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
    }

    override fun onAllFileSearched(store: IMediaStore, files: List<MediaSelectorFile>) {
        if (files.isEmpty()) {
            return
        }
        val folder = store.getMediaFolder(MediaSelectorFolder.TYPE_RECENTLY)
        files.sortedByDescending { it.lastModifiedTime }
            .take(MaxCount)
            .forEach { store.addMediaFile(folder, it) }
    }
}
