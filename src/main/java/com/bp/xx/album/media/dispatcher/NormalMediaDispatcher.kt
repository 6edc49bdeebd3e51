package com.bp.xx.album.media.dispatcher

import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.store.IMediaStore

/**
 * One folder per directory, holding that directory's files.
 */
class NormalMediaDispatcher(
    private val isShowCamera: Boolean,
    private val isShowAd: Boolean
) : IMediaDispatcher {

    override fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
        if (file.folderName.isNullOrEmpty()) {
            return
        }
        store.addMediaFile(store.getMediaFolder(file), file)
    }

    override fun onAllFileSearched(store: IMediaStore, files: List<MediaSelectorFile>) {
    }
}
