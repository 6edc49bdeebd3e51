package com.bp.xx.album.media.store

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

/**
 * The MediaStore query behind the album: every image and video of external storage with a size,
 * newest first.
 */
object MediaDB {

    private val QUERY_URI = MediaStore.Files.getContentUri("external")

    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Video.Media.DURATION,
    )

    private const val SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0"

    private val SELECTION_ARGS = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
    )

    private const val SORT_ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " desc"

    fun getMediaCursor(context: Context): Cursor? =
        context.contentResolver.query(QUERY_URI, PROJECTION, SELECTION, SELECTION_ARGS, SORT_ORDER)

    fun getStringOrThrow(cursor: Cursor, column: String): String? =
        cursor.getString(cursor.getColumnIndexOrThrow(column))

    fun getIntOrThrow(cursor: Cursor, column: String): Int =
        cursor.getInt(cursor.getColumnIndexOrThrow(column))

    fun getLongOrThrow(cursor: Cursor, column: String): Long =
        cursor.getLong(cursor.getColumnIndexOrThrow(column))
}
