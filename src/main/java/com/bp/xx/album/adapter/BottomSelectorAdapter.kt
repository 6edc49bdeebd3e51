/*
 * Shows the selected media as a strip of thumbnails. A row with a file path loads it with Glide on
 * a white background and shows its close button. A row with a null or empty path shows a dark fill
 * and hides the close button. Tapping a close button sends the row's position to the onClose
 * callback given at construction.
 */
package com.bp.xx.album.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.bp.xx.album.R
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.framework.ext.setVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BottomSelectorAdapter(private val onClose: (index: Int) -> Unit) :
    BaseQuickAdapter<MediaSelectorFile, BaseViewHolder>(R.layout.item_bottom_selector) {
    override fun convert(holder: BaseViewHolder, item: MediaSelectorFile) {
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val ivSelectedImg = holder.getView<ImageView>(R.id.iv_selected_img)
        val filePath = item.filePath
        if (filePath.isNullOrEmpty()) {
            ivClose.setVisible(false)
            ivSelectedImg.setBackgroundColor(context.resources.getColor(R.color.color201828))
            // Clears any image or pending load a recycled holder kept from a row that had a file.
            Glide.with(context).clear(ivSelectedImg)
            // Resource id 0 leaves the view with no drawable, so only the background colour is
            // visible.
            ivSelectedImg.setImageResource(0)
        } else {
            ivClose.setVisible(true)
            ivSelectedImg.setBackgroundColor(Color.WHITE)
            Glide.with(context).load(filePath).into(ivSelectedImg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // The listener is attached once per created holder, not on each bind. It reads
        // adapterPosition when tapped, so onClose gets the row's position at tap time rather than
        // its position at bind time.
        holder.getView<ImageView>(R.id.iv_close).setOnClickListener { onClose(holder.adapterPosition) }
        return holder
    }
}
