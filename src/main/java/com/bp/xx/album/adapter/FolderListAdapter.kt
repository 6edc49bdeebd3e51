/*
 * Lists media folders with their name and cover, and marks one row as selected with a checker
 * icon. The selected index lives in this adapter and moves on item click. Both affected rows are
 * refreshed before the outer listener from setOnFolderClickListener is called. The diff callbacks
 * let the base adapter work out list changes. resetSelectedPosition only changes the index, so a
 * rebind is needed before the checker visibly moves.
 */
package com.bp.xx.album.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.bp.xx.album.R
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.framework.ext.setVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener

class FolderListAdapter :
    BaseQuickAdapter<MediaSelectorFolder, BaseViewHolder>(R.layout.item_folder_selector) {

    /**
     * Index of the row that shows the checker. It starts at 0, the first row.
     */
    private var selectedPosition = 0
    private var outerListener: OnItemClickListener? = null

    init {
        // This is the adapter's own item listener; setOnFolderClickListener below only stores the
        // outer listener. Both the old row and the new row are rebound so the checker moves. The outer
        // listener runs on every click, including a click on the row that is already selected.
        super.setOnItemClickListener { adapter, view, position ->
            if (selectedPosition != position) {
                val lastSelectPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(lastSelectPosition)
                notifyItemChanged(selectedPosition)
            }
            outerListener?.onItemClick(adapter, view, position)
        }

        setDiffCallback(object : DiffUtil.ItemCallback<MediaSelectorFolder>() {
            override fun areContentsTheSame(
                oldItem: MediaSelectorFolder,
                newItem: MediaSelectorFolder
            ): Boolean {
                // Contents match when the type, name and path are all equal. The cover path is not
                // compared, so a folder whose only change is its cover is not rebound by the diff.
                return (oldItem.folderType == newItem.folderType &&
                        oldItem.folderName == newItem.folderName &&
                        oldItem.folderPath == newItem.folderPath)
            }

            override fun areItemsTheSame(
                oldItem: MediaSelectorFolder, newItem: MediaSelectorFolder
            ): Boolean {
                // Items count as the same when the folder objects are equal by equals().
                return oldItem == newItem
            }

        })
    }

    override fun convert(holder: BaseViewHolder, item: MediaSelectorFolder) {
        val tvFolderName = holder.getView<TextView>(R.id.tv_folder_name)
        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        tvFolderName.text = item.folderName
        Glide.with(context).load(item.folderCoverFilePath).into(ivCover)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The checker visibility is set on every bind, after super binds the row. This way a
        // recycled holder does not keep the checker state of its previous row.
        holder.getView<ImageView>(R.id.iv_folder_checker).setVisible(selectedPosition == position)
    }

    fun setOnFolderClickListener(listener: OnItemClickListener?) {
        this.outerListener = listener
    }

    fun resetSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }


}
