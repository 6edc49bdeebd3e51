/*
 * Scans the device media database on the IO dispatcher and turns each usable cursor row into a
 * MediaSelectorFile. Every file is then handed to a chain of dispatchers, which place it into
 * folders through this store's callbacks. Folders are cached by type number and by parent
 * directory name, and each new folder joins a shared MediaInfo whose folder list is kept sorted by
 * weight. Adding a file marks its folder as changed, and postUpdate copies the MediaInfo, clears
 * those marks and delivers the copy to the LiveData on the main looper.
 */
package com.bp.xx.album.media.store

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.album.media.dispatcher.IMediaDispatcher
import com.bp.xx.album.media.dispatcher.MainMediaDispatcher
import com.bp.xx.album.media.dispatcher.NormalMediaDispatcher
import com.bp.xx.album.media.dispatcher.RecentlyMediaDispatcher
import com.bp.xx.album.media.dispatcher.VideoMediaDispatcher
import com.bp.xx.framework.utils.kit.MainThreadKit
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.kit.FileKit
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The video and gif flags decide which rows survive filtering; isShowCamera and isShowAd are only
 * forwarded to the dispatchers built in initDispatcher.
 */
class MediaDBStore(
    private val output: MutableLiveData<MediaInfo>,
    private val isShowCamera: Boolean = true,
    private val isShowVideo: Boolean = false,
    private val isShowAd: Boolean = false,
    private val isIncludeGif: Boolean = false,
) : IMediaStore {

    companion object {

        private const val EnableFaceFolder = false

        private const val TAG = "Album__MediaStore"

        /**
         * Bounds are in milliseconds, like the DURATION column: a 999 ms clip is skipped, 1000 ms
         * passes, and exactly 3600000 ms is skipped because the upper bound is exclusive.
         */
        private const val VideoMinDuration = 1000L

        private const val VideoMaxDuration = 3600000L
    }

    /**
     * postUpdate uses this handler so that LiveData.value is only assigned on the main thread, as
     * setValue requires.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val dispatcherList = ArrayList<IMediaDispatcher>()

    private val typeFolderMap = LinkedHashMap<Int, MediaSelectorFolder>()

    /**
     * Keyed by parent directory name only, so two directories with the same name under different
     * paths share one folder.
     */
    private val nameFolderMap = LinkedHashMap<String, MediaSelectorFolder>()

    private val outputMediaList = ArrayList<MediaSelectorFile>()

    private val outputMediaInfo = MediaInfo()

    /**
     * The type 1 main folder is always created with the camera entry enabled, whatever
     * isShowCamera says.
     */
    private val typeFolderCreators: Map<Int, () -> MediaSelectorFolder> = mapOf(
        1 to {
            MediaSelectorFolder.mainFolder(needOpenCamera = true)
        },
        2 to {
            MediaSelectorFolder.videoFolder()
        },
        3 to {
            MediaSelectorFolder.recentlyFolder()
        },
        4 to {
            MediaSelectorFolder.faceFolder()
        },
    )

    override fun getMediaFolder(folderType: Int): MediaSelectorFolder {
        // The creator runs only on the first request for a type, and an unknown type throws before
        // anything is cached.
        return typeFolderMap.getOrPut(folderType) {
            val function = typeFolderCreators[folderType] ?: run {
                throw IllegalArgumentException("unsupported folder type")
            }
            function().apply {
                onNewFolderCreate(this)
            }
        }
    }

    override fun getMediaFolder(media: MediaSelectorFile): MediaSelectorFolder {
        // A file whose folderName is null is rejected here instead of being placed in a folder.
        val folderName = media.folderName ?: run {
            throw IllegalArgumentException("empty folder name")
        }
        return nameFolderMap.getOrPut(folderName) {
            MediaSelectorFolder(folderName = folderName, folderPath = media.folderPath).apply {
                onNewFolderCreate(this)
            }
        }
    }

    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile) {
        folder.mediaSelectorFileList.add(media)
        // The mark makes the next postUpdate report this folder as changed.
        outputMediaInfo.markFolderDataChange(folder)
    }

    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile, index: Int) {
        // The index must lie in 0..size of the folder's list, or the insert throws.
        folder.mediaSelectorFileList.add(index, media)
        outputMediaInfo.markFolderDataChange(folder)
    }

    private fun createMediaSelectorFile(cursor: Cursor): MediaSelectorFile? {
        val fileName = MediaDB.getStringOrThrow(cursor, MediaStore.Files.FileColumns.DISPLAY_NAME)
        val filePath = MediaDB.getStringOrThrow(cursor, MediaStore.Files.FileColumns.DATA)
        // isInvalidFile returns true for null or blank values, so the non-null assertions below
        // only ever see real strings.
        if (isInvalidFile(fileName, filePath)) {
            return null
        }
        // The video branch can also return null, so rows may drop out after passing isInvalidFile.
        return if (isVideoFile(cursor)) {
            createVideoMediaSelectorFile(cursor, fileName!!, filePath!!)
        } else {
            createNormalMediaSelectorFile(cursor, fileName!!, filePath!!)
        }
    }

    private fun createNormalMediaSelectorFile(cursor: Cursor, fileName: String, filePath: String): MediaSelectorFile {
        return MediaSelectorFile().apply {
            this.fileName = fileName
            this.filePath = filePath
            this.folderName = FileKit.getParentFileName(filePath)
            this.folderPath = FileKit.getParentFilePath(filePath)
            this.fileSize = MediaDB.getIntOrThrow(cursor, MediaStore.Files.FileColumns.SIZE)
            this.width = MediaDB.getIntOrThrow(cursor, MediaStore.Files.FileColumns.WIDTH)
            this.height = MediaDB.getIntOrThrow(cursor, MediaStore.Files.FileColumns.HEIGHT)
            // Modification time comes from the file system, not from the cursor.
            this.lastModifiedTime = getFileLastModifiedTime(filePath)
        }
    }

    private fun createVideoMediaSelectorFile(cursor: Cursor, fileName: String, filePath: String): MediaSelectorFile? {
        // With videos hidden, video rows are dropped entirely rather than shown as still images.
        if (!isShowVideo) return null
        val duration = MediaDB.getLongOrThrow(cursor, MediaStore.Video.Media.DURATION)
        if (duration < VideoMinDuration || duration >= VideoMaxDuration) {
            return null
        }
        return createNormalMediaSelectorFile(cursor, fileName, filePath).apply {
            this.mediaType = 1
            this.videoDuration = duration
        }
    }

    private fun getFileLastModifiedTime(filePath: String): Long {
        return try {
            // A missing file yields 0 from lastModified; the catch covers exceptions such as a
            // denied read.
            File(filePath).lastModified()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    // Folders with a higher weight are listed first
    private fun getSortWeight(folder: MediaSelectorFolder): Int {
        // With these weights, special folders appear as main, recently, face, video, and all
        // name-based folders (weight 0) come after them in creation order, because the sort is
        // stable.
        return when (folder.folderType) {
            1 -> 100
            4 -> 98
            3 -> 99
            2 -> 97
            else -> 0
        }
    }

    private fun onNewFolderCreate(folder: MediaSelectorFolder) {
        outputMediaInfo.folderList.add(folder)
        // The whole list is re-sorted on every insert, so it stays ordered no matter when a folder
        // is created.
        outputMediaInfo.folderList.sortWith { o1, o2 ->
            getSortWeight(o2).compareTo(getSortWeight(o1))
        }
    }

    private fun initDispatcher() {
        this.dispatcherList.clear()
        // Each file is passed to the dispatchers in this order; the video dispatcher is only
        // present when videos are shown.
        this.dispatcherList.add(MainMediaDispatcher(isShowCamera, isShowAd))
        if (isShowVideo) {
            this.dispatcherList.add(VideoMediaDispatcher(isShowCamera, isShowAd))
        }
        this.dispatcherList.add(NormalMediaDispatcher(isShowCamera, isShowAd))
        this.dispatcherList.add(RecentlyMediaDispatcher(isShowCamera, isShowAd))
    }

    private fun initResource() {
        this.typeFolderMap.clear()
        this.nameFolderMap.clear()
        this.outputMediaList.clear()
        this.outputMediaInfo.clear()
    }

    private fun isInvalidFile(fileName: String?, filePath: String?): Boolean {
        // isBlank already covers empty strings, so the check needs non-null, non-blank name and
        // path.
        if (fileName.isNullOrEmpty() || fileName.isBlank() || filePath.isNullOrEmpty() || filePath.isBlank()) {
            return true
        }
        // The extension check ignores case, so ".GIF" is filtered too.
        if (!isIncludeGif && fileName.endsWith(".gif", ignoreCase = true)) {
            return true
        }
        // Rows whose path no longer exists on disk are skipped even though the database still
        // lists them.
        if (!FileKit.run { filePath.existsFile() }) {
            return true
        }
        return false
    }

    private fun isVideoFile(cursor: Cursor): Boolean {
        return MediaDB.getIntOrThrow(cursor, MediaStore.Files.FileColumns.MEDIA_TYPE) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
    }

    private suspend fun startLoadMediaInternal(context: Context) {
        val cursor = MediaDB.getMediaCursor(context)
        // With no cursor, the store is not reset, so the posted value is whatever the previous
        // load left in outputMediaInfo.
        if (cursor == null) {
            MainThreadKit.ensureMainThread {
                postUpdate()
                LogUtils.d(TAG, " no file !!!")
                Toast.makeText(context, "no file", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Clearing before each scan drops folders and files from a previous load; dispatchers are
        // rebuilt fresh as well.
        initResource()
        initDispatcher()
        val time = System.currentTimeMillis()
        LogUtils.i(TAG, "[Store] Search: Start")
        try {
            while (cursor.moveToNext()) {
                // Rejected rows are neither counted nor shown to the dispatchers.
                val mediaSelectorFile = createMediaSelectorFile(cursor) ?: continue
                this.outputMediaList.add(mediaSelectorFile)
                this.dispatcherList.forEach {
                    it.onFileSearch(this, mediaSelectorFile)
                }
            }
        } finally {
            // finally closes the cursor even if a column getter throws during the scan.
            cursor.close()
        }
        val duration = System.currentTimeMillis() - time
        LogUtils.i(TAG, "[Store] Search: File Count[${outputMediaList.size}]")
        LogUtils.i(TAG, "[Store] Search: Search Finish[${duration / 1000f}s]")
        // The second pass runs only after the cursor is exhausted, so dispatchers see the complete
        // list.
        this.dispatcherList.forEach {
            it.onAllFileSearched(this, outputMediaList)
        }
        LogUtils.i(TAG, "[Store] Search: All Finish[${(System.currentTimeMillis() - time) / 1000f}s]")
        postUpdate()
    }

    override fun postUpdate() {
        // The copy is taken before the marks are cleared, so the posted value carries the changes
        // made since the previous postUpdate.
        val info = outputMediaInfo.copy()
        outputMediaInfo.clearFolderDataChange()
        mainHandler.post {
            output.value = info
        }
    }

    override suspend fun startLoadMedia(context: Context) {
        // Any exception from the scan is printed and swallowed, so the caller gets no error, and
        // the LiveData is left unchanged if the failure comes before postUpdate.
        withContext(Dispatchers.IO) {
            try {
                startLoadMediaInternal(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
