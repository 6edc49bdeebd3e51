package com.bp.xx.album.adapter.provider

import com.bp.xx.album.R
import com.bp.xx.album.media.MediaSelectorFile
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Binds view type 0. The layout is static, so convert reads nothing from the item.
 */
class CameraItemProvider : BaseItemProvider<MediaSelectorFile>() {
    override fun getLayoutId(): Int {
        return R.layout.item_album_camera
    }

    override fun getItemViewType(): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder, item: MediaSelectorFile) {

    }

}
