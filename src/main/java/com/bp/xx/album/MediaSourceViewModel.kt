/*
 * Runs one media load at a time through either a demo store or a database store, both feeding the
 * caller's LiveData, and tracks how long loading takes. loadMediaInternal uses an atomic flag to
 * drop overlapping calls and records the start time. It then runs the store's startLoadMedia in
 * viewModelScope and saves the elapsed time when that returns. getLoadSpendMillis gives the live
 * elapsed time during a load and the last duration afterwards.
 */
package com.bp.xx.album

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bp.xx.album.media.store.IMediaStore
import com.bp.xx.album.media.store.MediaDBStore
import com.bp.xx.album.media.store.MediaDemoStore
import com.bp.xx.album.media.store.MediaInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class MediaSourceViewModel : ViewModel() {
    /**
     * 最后一次加载的开始时间，单位是毫秒
     */
    private var lastLoadMediaStartTimestamp: Long = 0

    /**
     * 最后一次加载的耗时，单位是毫秒
     */
    private var lastLoadMediaEndTimestamp: Long = 0

    /**
     * True while a load runs; it also decides which timing value getLoadSpendMillis returns.
     */
    private val isLoading = AtomicBoolean(false)

    /**
     * 动态加载权限
     */
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From Android 13 (TIRAMISU), media access is split into image and video read permissions;
        // older versions request the read and write storage pair.
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
        )
    } else {
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    fun getLoadSpendMillis(): Long {
        // e.g. a load that started at 1000 ms and is read at 1300 ms gives 300; before any load
        // both fields are 0, so the result is 0.
        if (isLoading.get()) {
            return System.currentTimeMillis() - lastLoadMediaStartTimestamp
        }
        return lastLoadMediaEndTimestamp
    }

    /**
     * Demo流程加载Media
     */
    fun loadDemo(
        context: Context, updateSourceLiveData: MutableLiveData<MediaInfo>,
        isShowCamera: Boolean = true, isShowVideo: Boolean = false, isSingleDemo: Boolean = false
    ) {
        val mediaStore = MediaDemoStore(updateSourceLiveData, isShowCamera, isShowVideo, isSingleDemo)
        loadMediaInternal(context, mediaStore)
    }

    /**
     * 加载Media
     */
    fun loadMedia(
        context: Context, updateSourceLiveData: MutableLiveData<MediaInfo>,
        isShowCamera: Boolean = true, isShowVideo: Boolean = false
    ) {
        // isAdEnable always returns true, so the database store always receives true here.
        val enable = isAdEnable()
        val mediaStore = MediaDBStore(
            updateSourceLiveData,
            isShowCamera,
            isShowVideo, enable
        )
        loadMediaInternal(context, mediaStore)
    }

    private fun isAdEnable(): Boolean = true

    /**
     * 加载Media
     */
    private fun loadMediaInternal(context: Context, mediaStore: IMediaStore) {
        // A call made while a load is running returns at once; its store and LiveData are never
        // used.
        if (!isLoading.compareAndSet(false, true)) return
        lastLoadMediaStartTimestamp = System.currentTimeMillis()
        viewModelScope.launch {
            mediaStore.startLoadMedia(context)
            // The timing and the flag reset run only after startLoadMedia returns normally.
            lastLoadMediaEndTimestamp = System.currentTimeMillis() - lastLoadMediaStartTimestamp
            isLoading.set(false)
        }
    }
}
