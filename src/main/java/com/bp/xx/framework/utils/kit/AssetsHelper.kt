/*
 * Lists the file names under one assets folder once and keeps a cursor over that fixed array,
 * opening the file under the cursor, or at a given index, as a stream. The factory builds a helper
 * only for a non-empty listing, so read() and the cursor methods always work on at least one name.
 */
package com.bp.xx.framework.utils.kit

import android.content.Context
import java.io.InputStream

class AssetsHelper private constructor(
    private val context: Context,
    private val path: String,
    private val assetList: Array<String>
) {
    companion object {
        private const val TAG = "AssetsHelper"

        /**
         * Returns null when the folder is missing or empty, or when listing throws; the exception
         * is printed and not rethrown.
         */
        fun createAssetsHelper(context: Context, listPath: String): AssetsHelper? {
            try {
                val list = context.assets.list(listPath)
                if (list?.isNotEmpty() == true) {
                    return AssetsHelper(context, listPath, list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    private var currentIndex = 0

    fun read(): InputStream {
        return context.assets.open("$path/${assetList[currentIndex]}")
    }

    fun read(index: Int): InputStream? {
        if (assetList.size <= index) {
            return null
        }
        return context.assets.open("$path/${assetList[index]}")
    }

    fun next() = setIndex(currentIndex + 1)

    fun previous(): Boolean {
        val index = currentIndex - 1
        if (index < 0) {
            return false
        }
        currentIndex = index
        return true
    }

    fun setIndex(index: Int): Boolean {
        // An index at or past the end leaves the cursor where it is and returns false, so next()
        // on the last name also returns false.
        if (assetList.size <= index) {
            return false
        }
        currentIndex = index
        return true
    }

    fun toLast() {
        setIndex(assetList.size - 1)
    }

    fun toStart() {
        setIndex(0)
    }
}
