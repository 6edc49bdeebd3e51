package com.bp.xx.album.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.isAdFile

/**
 * Even spacing of the album grid: [spacePx] between columns and rows; an ad tile spans the row and
 * gets the space above and below only.
 */
class AlbumItemDecoration(private val spanCount: Int, private val spacePx: Int) : RecyclerView.ItemDecoration() {

    private val dataList = ArrayList<MediaSelectorFile>()

    fun refreshDataList(list: List<MediaSelectorFile>) {
        dataList.clear()
        dataList.addAll(list)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (dataList.getOrNull(position)?.isAdFile == true) {
            outRect.set(0, spacePx / 2, 0, spacePx / 2)
            return
        }
        var start = position
        while (start > 0 && dataList.getOrNull(start - 1)?.isAdFile != true) {
            start--
        }
        val index = position - start
        val column = index % spanCount
        outRect.left = column * spacePx / spanCount
        outRect.right = spacePx - (column + 1) * spacePx / spanCount
        outRect.top = if (start == 0 && index < spanCount) 0 else spacePx
    }
}
