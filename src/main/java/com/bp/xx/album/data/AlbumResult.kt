package com.bp.xx.album.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The album's answer to its caller: the picked (or captured) image and whether it came from the album.
 */
@Parcelize
data class AlbumResult(
    val isFromAlbum: Boolean,
    val imgPath: String
) : Parcelable
