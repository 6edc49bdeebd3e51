/*
 * Lists recently used image paths as Glide thumbnails. A tap removes the tapped path from the view
 * model's recent-use collection, stores what remains as a set under the same key DemoRVAdapter
 * writes, then hands the path to the callback. setViewModel must be called before a tap, because
 * the handler reads a lateinit field. setData replaces the shown list and lets DiffUtil, through
 * StringRVDiffUtil, notify only the changed rows.
 */
package com.bp.xx.album.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bp.xx.album.MediaViewModel
import com.bp.xx.album.databinding.ItemAlbumRecentBinding
import com.bp.xx.framework.utils.StoreUtils
import com.bumptech.glide.Glide

class RecentRVAdapter(private val function: (imagePath: String) -> Unit) :
    RecyclerView.Adapter<RecentRVAdapter.RecentRVVH>() {

    private var imageList: List<String> = listOf()
    private lateinit var mediaViewModel: MediaViewModel

    class RecentRVVH(private val binding: ItemAlbumRecentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun form(parent: ViewGroup): RecentRVVH {
                return RecentRVVH(
                    ItemAlbumRecentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        fun bindData(imagePath: String) {
            Glide.with(binding.root.context).load(imagePath).into(binding.ivRecentContent)
        }
    }

    override fun onBindViewHolder(holder: RecentRVVH, position: Int) {
        holder.bindData(imageList[position])
        holder.itemView.setOnClickListener {
            // Reading adapterPosition at click time keeps the looked-up path in step with the
            // current list after setData moves rows. A click on a row that has NO_POSITION is
            // dropped.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val imagePath = imageList[currentPosition]
            // If the path is not in the collection, remove changes nothing, but the collection is
            // still stored again below.
            mediaViewModel.recentUseList.value?.remove(imagePath)
            StoreUtils.put(
                RECENT_USE_SET,
                mediaViewModel.recentUseList.value?.toSet()!!
            )
            function.invoke(imagePath)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentRVVH {
        return RecentRVVH.form(parent)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    fun setData(list: List<String>) {
        // StringRVDiffUtil compares the old and new lists before the field is swapped.
        // Notifications go out after the swap, so rebinding reads the new paths.
        val diffResult = DiffUtil.calculateDiff(StringRVDiffUtil(imageList, list))
        imageList = list
        diffResult.dispatchUpdatesTo(this)
    }

    fun setViewModel(mediaViewModel: MediaViewModel) {
        this.mediaViewModel = mediaViewModel
    }

    companion object {
        private const val RECENT_USE_SET = "key_recent_use_image_set"
    }
}
