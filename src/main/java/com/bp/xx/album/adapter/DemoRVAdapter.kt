/*
 * Lists image paths as Glide thumbnails. On a tap it adds the tapped path to the view model's
 * recent-use collection, stores that collection as a set under a fixed key, then passes the path
 * to the callback. setViewModel has to be called before any row is tapped, because the click
 * handler reads a lateinit field. setData swaps in a new list and lets DiffUtil, through
 * StringRVDiffUtil, notify only the rows that changed.
 */
package com.bp.xx.album.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bp.xx.album.MediaViewModel
import com.bp.xx.album.databinding.ItemAlbumDemoBinding
import com.bp.xx.framework.utils.StoreUtils
import com.bumptech.glide.Glide

class DemoRVAdapter(private val function: (imagePath: String) -> Unit) :
    RecyclerView.Adapter<DemoRVAdapter.DemoRVVH>() {

    private var imageList: List<String> = listOf()
    private lateinit var mediaViewModel: MediaViewModel

    class DemoRVVH(private val binding: ItemAlbumDemoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): DemoRVVH {
                return DemoRVVH(
                    ItemAlbumDemoBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        fun bindData(imagePath: String) {
           Glide.with(binding.root.context).load(imagePath).into(binding.ivDemoContent)
        }
    }

    override fun onBindViewHolder(holder: DemoRVVH, position: Int) {
        holder.bindData(imageList[position])
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so a row moved by a
            // later setData still maps to its current path. NO_POSITION means the row is being
            // removed, and the click is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val imagePath = imageList[currentPosition]
            mediaViewModel.recentUseList.value?.add(imagePath)
            // toSet() drops repeated paths, so a path tapped several times appears once in the
            // stored value.
            StoreUtils.put(
                RECENT_USE_SET,
                mediaViewModel.recentUseList.value?.toSet()!!
            )
           function.invoke(imagePath)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoRVVH {
        return DemoRVVH.from(parent)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    fun setData(list: List<String>) {
        // The diff is computed against the old list before imageList is replaced. Updates are
        // dispatched only after the swap, so the rows that rebind read the new items.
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
