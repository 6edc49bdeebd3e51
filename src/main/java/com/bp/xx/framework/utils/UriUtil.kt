package com.bp.xx.framework.utils

import android.content.Context
import android.media.MediaScannerConnection

object UriUtil {
    /** Asks the media scanner to index a saved file so that the gallery shows it. */
    fun notifyAlbumRefresh(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
