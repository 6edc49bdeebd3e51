package com.bp.xx.album.media.dispatcher

import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.album.media.store.IMediaStore

/**
 * The video folder: the video files only.
 */
class VideoMediaDispatcher(
    private val isShowCamera: Boolean,
    private val isShowAd: Boolean
) : IMediaDispatcher {

    override fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
        if (file.mediaType == MediaSelectorFile.TYPE_VIDEO) {
            store.addMediaFile(store.getMediaFolder(MediaSelectorFolder.TYPE_VIDEO), file)
        }
    }

    override fun onAllFileSearched(store: IMediaStore, files: List<MediaSelectorFile>) {
    }
}
