/*
 * Serves a fixed set of bundled sample images as one album folder and publishes it through the
 * LiveData passed in. startLoadMedia fills the shared demoFolder once. It adds the camera entry
 * first if enabled, then either all eleven samples or one rotating sample. postUpdate then wraps
 * the folder in a new MediaInfo marked as changed. Only folder type 5 resolves; lookup by file
 * always throws. In single-demo mode the last shown index is kept in StoreUtils, so each later
 * fill moves on to the next sample.
 */
package com.bp.xx.album.media.store

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.framework.utils.AssetsUtil
import com.bp.xx.framework.utils.StoreUtils

/**
 * demo Demo存储类
 */
class MediaDemoStore(
    private val output: MutableLiveData<MediaInfo>,
    private val isShowCamera: Boolean = true,  // 如果展示拍照则，作为第一项
    private val isShowVideo: Boolean = false,  // 是否展示视频，默认只展示图片
    private val isSingleDemo: Boolean = false
) : IMediaStore {

    /**
     * Single folder instance, created checked, that every method reads or fills; it is never
     * replaced, only appended to.
     */
    private val demoFolder: MediaSelectorFolder = MediaSelectorFolder.demoFolder(isCheck = true)
    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile) {
        folder.mediaSelectorFileList.add(media)
    }

    /**
     * Type 5 is the only type this store answers; any other value throws instead of returning an
     * empty folder.
     */
    override fun getMediaFolder(folderType: Int): MediaSelectorFolder {
        return when (folderType) {
            5 -> demoFolder
            else -> throw IllegalArgumentException("unsupported folder type")
        }
    }

    override fun addMediaFile(
        folder: MediaSelectorFolder,
        media: MediaSelectorFile,
        index: Int
    ) {
        folder.mediaSelectorFileList.add(index, media)
    }

    /**
     * This store cannot map a file back to a folder, so callers must use the type-based overload.
     */
    override fun getMediaFolder(media: MediaSelectorFile): MediaSelectorFolder {
        throw IllegalArgumentException("unsupported getMediaFolder()")
    }

    /**
     * Takes a zero-based index and builds one-based names, so index 0 gives demo1.jpg under the
     * asset demo directory, named after demoFolder.
     */
    private fun createMediaSelectorFile(index: Int): MediaSelectorFile {
        val pos = index + 1
        return MediaSelectorFile(
            4,
            "demo$pos.jpg",
            AssetsUtil.ASSETDIR + "/demo/demo" + pos + ".jpg",
            demoFolder.folderName,
            demoFolder.folderPath
        )
    }

    /**
     * Appends demo1.jpg to demo11.jpg in order, after the camera entry when there is one.
     */
    private fun getAllDemo() {
        for (index in 0 until 11) {
            val createMediaSelectorFile = createMediaSelectorFile(index)
            addMediaFile(demoFolder, createMediaSelectorFile)
        }
    }

    /**
     * With no stored key, starting from a random 0..10 means the first sample shown is random.
     */
    private fun getRandomDemo() {
        val index = if (StoreUtils.instance.contains(sStoreKeyLastDemoIndex)) StoreUtils.getInt(
            sStoreKeyLastDemoIndex,
            0
        )
        else (0..10).random()
        // Advances and wraps: stored 3 gives 4 (demo5.jpg), and stored 10 or any out-of-range
        // value gives 0 (demo1.jpg).
        val newIndex = if (index in 0 until 10) {
            index + 1
        } else 0
        // Stored before adding so the next fill moves on even if the folder is later rebuilt.
        StoreUtils.put(sStoreKeyLastDemoIndex, newIndex)
        val createMediaSelectorFile = createMediaSelectorFile(newIndex)
        addMediaFile(demoFolder, createMediaSelectorFile)
    }

    private fun initDemoFolder(context: Context) {
        // A non-empty list means the folder was already filled, so repeated loads do not add the
        // samples twice.
        if (demoFolder.mediaSelectorFileList.isNotEmpty()) {
            return
        }
        // Added before the samples so the camera entry is the first item.
        if (isShowCamera) {
            addMediaFile(demoFolder, MediaSelectorFile.cameraFile())
        }
        if (isSingleDemo) {
            getRandomDemo()
        } else {
            getAllDemo()
        }
    }

    /**
     * Each call posts a fresh MediaInfo holding the same folder object, flagged changed so
     * observers refresh it; postValue may be called off the main thread.
     */
    override fun postUpdate() {
        val mediaInfo = MediaInfo()
        mediaInfo.folderList.add(demoFolder)
        mediaInfo.markFolderDataChange(demoFolder)
        output.postValue(mediaInfo)
    }

    override suspend fun startLoadMedia(context: Context) {
        // Any exception is printed and swallowed; if filling fails, postUpdate is skipped and
        // nothing is posted.
        try {
            initDemoFolder(context)
            postUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * StoreUtils key holding the index of the last single sample shown.
         */
        private const val sStoreKeyLastDemoIndex = "album_last_demo_index"
    }
}
