package com.bp.xx.album.adapter

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.bp.xx.album.adapter.provider.AlbumContentProvider
import com.bp.xx.album.adapter.provider.CameraItemProvider
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.isCameraFile
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * The album grid: the camera tile (view type 0) and the picture tiles (view type 2).
 */
class AlbumListAdapter(
    context: Context,
    private val spanCount: Int,
    isVideoList: Boolean,
    isMultiSelect: Boolean
) : BaseProviderMultiAdapter<MediaSelectorFile>() {

    init {
        addItemProvider(CameraItemProvider())
        addItemProvider(AlbumContentProvider(isVideoList, isMultiSelect))
        setDiffCallback(object : DiffUtil.ItemCallback<MediaSelectorFile>() {
            override fun areItemsTheSame(oldItem: MediaSelectorFile, newItem: MediaSelectorFile): Boolean =
                oldItem.mediaType == newItem.mediaType && oldItem.filePath == newItem.filePath

            override fun areContentsTheSame(oldItem: MediaSelectorFile, newItem: MediaSelectorFile): Boolean =
                oldItem == newItem && oldItem.isCheck == newItem.isCheck
        })
    }

    override fun getItemType(data: List<MediaSelectorFile>, position: Int): Int =
        if (data[position].isCameraFile) 0 else 2
}
