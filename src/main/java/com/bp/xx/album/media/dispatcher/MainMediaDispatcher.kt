package com.bp.xx.album.media.dispatcher

import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.album.media.store.IMediaStore

/**
 * The main folder: every file, with the camera tile first when the camera is shown.
 */
class MainMediaDispatcher(
    private val isShowCamera: Boolean,
    private val isShowAd: Boolean
) : IMediaDispatcher {

    override fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
        store.addMediaFile(store.getMediaFolder(MediaSelectorFolder.TYPE_MAIN), file)
    }

    override fun onAllFileSearched(store: IMediaStore, files: List<MediaSelectorFile>) {
        // The main folder exists even with no file, so the camera tile can still be reached.
        val folder = store.getMediaFolder(MediaSelectorFolder.TYPE_MAIN)
        if (isShowCamera) {
            store.addMediaFile(folder, MediaSelectorFile.cameraFile(), 0)
        }
    }
}
