/*
 * Shows one media item in an album grid cell, loading its file path into the image with Glide and
 * a ring icon for its checked state. The ring is shown only in multi-select mode. An item with an
 * empty or null path gets a placeholder background with no ring.
 */
package com.bp.xx.album.adapter.provider

import android.view.View
import android.widget.ImageView
import com.bp.xx.album.R
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.framework.ext.setGone
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlbumContentProvider(private val isVideoList:Boolean, private val isMultiSelect: Boolean) : BaseItemProvider<MediaSelectorFile>() {
    override val layoutId: Int
        get() = R.layout.item_album_content

    /**
     * View type 2 sets these cells apart from the camera cell, which uses type 0.
     */
    override val itemViewType: Int
        get() = 2

    override fun convert(helper: BaseViewHolder, item: MediaSelectorFile) {
        val image = helper.getView<ImageView>(R.id.image_content)
        // The video badge is only ever made visible here; nothing in this method hides it again.
        if(isVideoList){
            helper.getView<ImageView>(R.id.iv_album_video).visibility = View.VISIBLE
        }
        val select = helper.getView<ImageView>(R.id.ck_selector)
        // Resetting first stops a recycled cell that showed the placeholder from keeping it behind
        // a loaded image.
        image.setBackgroundResource(0)
        val path = item.filePath.orEmpty()
        if(path.isNotEmpty()){
            select.setGone(!isMultiSelect)
            Glide.with(context).load(path).into(image)
            select.setImageResource(if(item.isCheck)R.drawable.ring_selected else R.drawable.ring_unselected)
        }else{
            select.setGone(true)
            // Clearing cancels any pending or finished load into this recycled view, so an earlier
            // item's image can't land over the placeholder.
            Glide.with(context).clear(image)
            image.setBackgroundResource(R.drawable.place_holder)
        }
    }

}
