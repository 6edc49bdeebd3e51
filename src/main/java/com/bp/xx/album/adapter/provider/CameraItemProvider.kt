/*
 * Supplies the camera-entry cell, view type 0, for a multi-type list of media items; it only
 * inflates its layout and binds nothing from the item.
 */
package com.bp.xx.album.adapter.provider

import com.bp.xx.album.R
import com.bp.xx.album.media.MediaSelectorFile
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CameraItemProvider : BaseItemProvider<MediaSelectorFile>() {
    override val layoutId: Int
        get() = R.layout.item_album_camera

    override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, item: MediaSelectorFile) {

    }

}
