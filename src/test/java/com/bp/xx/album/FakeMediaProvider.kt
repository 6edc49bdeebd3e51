package com.bp.xx.album

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore

/**
 * The system media provider for the tests: rows the test adds (pictures it made on disk) and rows
 * the app inserts, answered to any query with the columns asked for.
 */
class FakeMediaProvider : ContentProvider() {

    val rows = ArrayList<ContentValues>()

    fun addImage(path: String, width: Int, height: Int, size: Long) {
        rows.add(ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, path.substringAfterLast('/'))
            put(MediaStore.MediaColumns.DATA, path)
            put(MediaStore.MediaColumns.SIZE, size)
            put(MediaStore.MediaColumns.WIDTH, width)
            put(MediaStore.MediaColumns.HEIGHT, height)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        })
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns.DATA)
        val cursor = MatrixCursor(columns)
        rows.asReversed().forEachIndexed { index, row ->
            cursor.addRow(columns.map { if (it == MediaStore.MediaColumns._ID) index + 1 else row.get(it) ?: 0 })
        }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(ContentValues(values).apply {
            put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        })
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
