/*
 * Loads images or videos from MediaStore on the IO dispatcher, turns each usable row into a
 * MediaSelectorFile and groups the results into folders for a picker. performLoadMedia walks the
 * cursor, filters rows through getMediaSelectorFile and feeds an inner Store. On each postData
 * call the Store rebuilds the main, video and recently folders and posts copies to the two
 * LiveData streams. Pushes happen at the 100th file, then at every multiple of 500, and once more
 * when the cursor ends. loadCacheFolderMedia re-posts one already posted folder without querying
 * again.
 */
package com.bp.xx.album

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bp.xx.album.media.MediaSelectorFile
import com.bp.xx.album.media.MediaSelectorFolder
import com.bp.xx.album.util.UnPeekLiveData
import com.bp.xx.framework.utils.kit.MainThreadKit
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.kit.FileKit
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The two LiveData streams and the selected folder name live on the ViewModel and outlive each
 * load, while every load builds its own Store from scratch.
 */
class MediaViewModel : ViewModel() {

    companion object {

        private const val TAG = "VM_Media"

        // 查询URI
        private val QUERY_URI: Uri = MediaStore.Files.getContentUri("external")
        /**
         * getMediaCursor picks one of these two tables, so a single load returns either images or
         * videos, never both.
         */
        private val QUERY_URI_IMAGE: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val QUERY_URI_VIDEO: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        // 查询条件
        private const val IMAGE_SELECTION_TYPE = MediaStore.MediaColumns.MIME_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0"
        private const val VIDEO_SELECTION_TYPE = MediaStore.MediaColumns.MIME_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0"
        private const val ALL_SELECTION_TYPE = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0"

        // 查询方式
        @SuppressLint("InlinedApi")
        private val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DISPLAY_NAME
        )

        @SuppressLint("InlinedApi")
        private val VIDEO_PROJECTION = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION
        )

        @SuppressLint("InlinedApi")
        private val ALL_PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Video.Media.DURATION
        )

        // 查询状态
        private val IMAGE_WHERE_TYPE = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        private val VIDEO_WHERE_TYPE = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        private val ALL_WHERE_TYPE = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )

        /**
         * Newest modification first; refreshRecentlyFolder depends on this order when it takes the
         * leading 50 rows of a folder.
         */
        private const val SORT_ORDER = MediaStore.Images.Media.DATE_MODIFIED + " desc"
    }

    /**
     * 上次获取媒体文件的开始时间
     */
    var lastLoadMediaStartTimestamp = 0L
        /**
         * Written on the IO dispatcher at the start of every performLoadMedia call, before the
         * cursor is opened.
         */
        private set

    /**
     * 获取数据的数据流
     */
    private val mediaLiveData by lazy { UnPeekLiveData<ArrayList<MediaSelectorFile>>() }
    /**
     * Default targets of loadMedia and loadCacheFolderMedia, exposed through mediaFolderLiveData
     * and mediaListLiveData below.
     */
    private val folderLiveData by lazy { UnPeekLiveData<ArrayList<MediaSelectorFolder>>() }

    /**
     * Set by setSelectedFolderName and read by every Store on each push, so a change takes effect
     * at the next postData of a load already in progress.
     */
    private var folderNameSelected: String? = null

    /**
     * 最近使用列表
     */
    val recentUseList = MutableLiveData<MutableList<String>>()

    var permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the
     * projection; inside performLoadMedia that exception ends the loop through its catch block.
     */
    private fun Cursor.getIntOrThrow(columnName: String): Int {
        return getInt(getColumnIndexOrThrow(columnName))
    }

    private fun Cursor.getLongOrThrow(columnName: String): Long {
        return getLong(getColumnIndexOrThrow(columnName))
    }

    private fun Cursor.getStringOrThrow(columnName: String): String? {
        return getString(getColumnIndexOrThrow(columnName))
    }

    /**
     * Returns an open cursor only when it has at least one row. An empty or closed cursor is
     * closed here and null is returned, as happens when the query throws. A non-null result
     * belongs to the caller, which closes it in performLoadMedia's finally block.
     */
    @SuppressLint("Recycle")
    private fun getMediaCursor(context: Context, isShowCamera: Boolean = false, isShowVideo: Boolean = false): Cursor? {
        var mediaCursor: Cursor? = null
        try {
            val cursor = context.contentResolver.query(
                if (isShowVideo) QUERY_URI_VIDEO else QUERY_URI_IMAGE,
                if (isShowVideo) VIDEO_PROJECTION else IMAGE_PROJECTION,
                null,
                null,
                SORT_ORDER
            )
            if (cursor != null && !cursor.isClosed && cursor.count > 0) {
                mediaCursor = cursor
            } else {
                cursor?.close()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "[媒体] 数据获取: 结束, ${e.message}")
        }
        return mediaCursor
    }

    /**
     * Returns null to skip the row when the name or path is empty or blank, the name ends in .gif
     * in any case, the file is not on disk, or a video lasts under 1000 ms or at least one hour;
     * 999 ms and 3,600,000 ms are both dropped, while 1000 ms is kept.
     */
    private fun getMediaSelectorFile(cursor: Cursor): MediaSelectorFile? {
        val fileName = cursor.getStringOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
        val filePath = cursor.getStringOrThrow(MediaStore.MediaColumns.DATA)

        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)
            || TextUtils.getTrimmedLength(fileName) == 0
            || TextUtils.getTrimmedLength(filePath) == 0
        ) {
            return null
        }

        // 过滤信息
        if (fileName!!.endsWith(".gif", ignoreCase = true)) {
            return null
        }

        // 文件实例
        if (!FileKit.run { filePath!!.existsFile() }) {
            return null
        }

        // 过滤小于1秒以及大于1小时的视频
        var duration = 0L
        val mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
        // With the combined projection the MEDIA_TYPE column decides; of the image and video
        // projections only the video one has DURATION, so its presence marks the row as a video.
        val isVideo = if (mediaTypeIndex >= 0) {
            cursor.getInt(mediaTypeIndex) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        } else {
            cursor.getColumnIndex(MediaStore.Video.Media.DURATION) >= 0
        }
        if (isVideo) {
            // Images keep duration 0, which Store.addMediaFile later uses to leave them out of
            // videoMedia.
            duration = cursor.getLongOrThrow(MediaStore.Video.Media.DURATION)
            if (duration >= DateUtils.HOUR_IN_MILLIS || duration < 1000) {
                return null
            }
        }

        // 数据实例
        val mediaFile = MediaSelectorFile()
        mediaFile.fileName = fileName
        mediaFile.filePath = filePath
        mediaFile.folderName = FileKit.getParentFileName(filePath)
        mediaFile.folderPath = FileKit.getParentFilePath(filePath)
        mediaFile.fileSize = cursor.getIntOrThrow(MediaStore.MediaColumns.SIZE)
        mediaFile.width = cursor.getIntOrThrow(MediaStore.MediaColumns.WIDTH)
        mediaFile.height = cursor.getIntOrThrow(MediaStore.MediaColumns.HEIGHT)
        // Takes the time from the file itself rather than the cursor; File.lastModified returns 0
        // when it cannot read it, and this value drives every newest-first sort below.
        try {
            // 直接取文件的修改时间
            mediaFile.lastModifiedTime = File(filePath).lastModified()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaFile.mediaType = 2
        mediaFile.videoDuration = duration
        return mediaFile
    }

    /**
     * Accumulates one load's results: addMediaFile appends each row to allMedia, videoMedia and a
     * per-directory folder, and postData derives the extra folders and posts snapshots.
     * performLoadMedia creates one per run.
     */
    inner class Store(
        private val isShowCamera: Boolean = false,
        private val isShowVideo: Boolean = false,
        private val mediaLiveData: MutableLiveData<ArrayList<MediaSelectorFile>>,
        private val folderLiveData: MutableLiveData<ArrayList<MediaSelectorFolder>>,
        private val folderName: String? = null,
    ) {
        /**
         * The file list posted to mediaLiveData: the selected folder's contents, sorted newest
         * first.
         */
        private val postMedia = ArrayList<MediaSelectorFile>()
        /**
         * The folder list posted to folderLiveData, holding per-directory folders plus the main,
         * video and recently folders once postData has created them.
         */
        private val postFolders = ArrayList<MediaSelectorFolder>()
        /**
         * These folders are created on the first postData that needs them and then reused, their
         * contents replaced in place by updateData.
         */
        private var mainFolder: MediaSelectorFolder? = null
        private var videoFolder: MediaSelectorFolder? = null
        private var recentlyFolder: MediaSelectorFolder? = null

        /**
         * Consumed on the first push, so the camera placeholder is inserted only once per Store.
         */
        private var shouldAddCameraView = isShowCamera

        val recently = ArrayList<MediaSelectorFile>()
        val allMedia = ArrayList<MediaSelectorFile>()
        val videoMedia = ArrayList<MediaSelectorFile>()

        /**
         * Null means the main folder; otherwise the first folder whose name matches, so two
         * directories with the same name resolve to whichever was added first.
         */
        private fun getFolder(folderName: String?): MediaSelectorFolder? {
            if (folderName == null) {
                return mainFolder
            }
            return postFolders.find {
                it.folderName == folderName
            }
        }

        private fun refreshCameraMediaItem() {
            if (shouldAddCameraView) {
                shouldAddCameraView = false
                // The placeholder sits in allMedia, so it also lands in the main folder and counts
                // toward the batch sizes in performLoadMedia: with the camera shown, the count is
                // 101 after the push at 100 files, so the next push comes at 499 real files.
                allMedia.add(0, MediaSelectorFile.cameraFile())
            }
        }

        private fun refreshMainFolder() {
            mainFolder?.also {
                // The main folder mirrors all of allMedia, camera placeholder included, and is put
                // at index 0 when first created.
                updateData(it, allMedia)
            } ?: run {
                val mainFolder = MediaSelectorFolder.mainFolder(isCheck = true)
                updateData(mainFolder, allMedia)
                postFolders.add(0, mainFolder)
                this.mainFolder = mainFolder
            }
        }

        private fun refreshVideoFolder() {
            // No video folder is created until at least one video has been added.
            if (videoMedia.isEmpty()) return
            videoFolder?.also {
                updateData(it, videoMedia)
            } ?: run {
                val videoFolder = MediaSelectorFolder.videoFolder()
                updateData(videoFolder, videoMedia)

                mainFolder?.also {
                    // Placed right after the main folder. refreshRecentlyFolder later inserts at
                    // index 1, so video and recently folders made in the same push end up as main,
                    // recently, video; a video folder made in a later push gives main, video,
                    // recently.
                    postFolders.add(postFolders.indexOf(it) + 1, videoFolder)
                } ?: run {
                    postFolders.add(0, videoFolder)
                }
                this.videoFolder = videoFolder
            }
        }

        private fun refreshPostMedia() {
            if (postFolders.isEmpty()) return
            // The folder picked through setSelectedFolderName wins over this Store's folderName,
            // and both null selects the main folder. If the name matches no folder, postMedia
            // keeps what it held before, which on the first push is empty.
            getFolder(folderNameSelected ?: folderName)?.also {
                it.mediaSelectorFileList?.also { medias ->
                    postMedia.clear()
                    postMedia.addAll(medias)
                    postMedia.sortWith(Comparator { o1, o2 ->
                        return@Comparator o2.lastModifiedTime.compareTo(o1.lastModifiedTime)
                    })
                }
            }
        }

        private fun refreshRecentlyFolder() {
            // Built from folderName alone, ignoring the selected folder. It takes the first 50
            // files in insertion order, which follows the cursor's newest-first sort, with the
            // camera placeholder first when it is in the main folder; a folder of 120 files gives
            // 50, one of 30 gives 30.
            getFolder(folderName)?.also {
                it.mediaSelectorFileList?.also { medias ->
                    recently.clear()
                    val count = medias.size.coerceAtMost(50)
                    for (index in 0 until count) {
                        recently.add(medias[index])
                    }

                    recentlyFolder?.also { recently ->
                        updateData(recently, this.recently)
                    } ?: run {
                        val recentlyFolder = MediaSelectorFolder.recentlyFolder()
                        updateData(recentlyFolder, recently)

                        // Index 1 is valid because refreshMainFolder has already put the main
                        // folder at index 0.
                        postFolders.add(1, recentlyFolder)
                        this.recentlyFolder = recentlyFolder
                    }
                }
            }
        }

        /**
         * Keeps the folder object and refills its list, so folder objects already handed out
         * through an earlier post see the new contents; postData copies only the outer lists.
         */
        private fun updateData(folder: MediaSelectorFolder, data: List<MediaSelectorFile>) {
            folder.mediaSelectorFileList.clear()
            folder.mediaSelectorFileList.addAll(data)
        }

        fun addMediaFile(mediaFile: MediaSelectorFile) {
            // The probe carries only folderPath, so matching an existing folder through contains
            // and indexOf relies on MediaSelectorFolder's equality; a miss starts a new folder
            // appended at the end.
            val targetFolder = MediaSelectorFolder().also { it.folderPath = mediaFile.folderPath }
            if (postFolders.size > 0 && postFolders.contains(targetFolder) && postFolders.indexOf(targetFolder) >= 0) {
                val def = postFolders[postFolders.indexOf(targetFolder)].mediaSelectorFileList
                def.add(mediaFile)
            } else {
                targetFolder.folderName = mediaFile.folderName
                targetFolder.mediaSelectorFileList.add(mediaFile)
                postFolders.add(targetFolder)
            }
            allMedia.add(mediaFile)
            // Rows with a positive duration count as videos; images leave getMediaSelectorFile
            // with 0.
            if (mediaFile.videoDuration > 0) {
                videoMedia.add(mediaFile)
            }
        }

        /**
         * Does nothing until at least one file was added. The refresh order matters: the
         * placeholder must be in allMedia before the main folder copies it, the main folder must
         * exist before the video folder is placed after it, and postMedia and recently read
         * folders built by the earlier steps.
         */
        fun postData() {
            if (allMedia.isNotEmpty()) {
                val start = System.currentTimeMillis()
                refreshCameraMediaItem()
                refreshMainFolder()
                refreshVideoFolder()
                refreshPostMedia()
                refreshRecentlyFolder()
                // Every push posts fresh copies of the two lists, so later batches do not change
                // the posted list objects.
                mediaLiveData.postValue(ArrayList(postMedia))
                folderLiveData.postValue(ArrayList(postFolders))
                LogUtils.i(TAG, "[媒体] 执行推送: Spend[${spend(start)}s]")
            }
        }
    }

    /**
     * Elapsed seconds since start, for logging; 1500 ms gives 1.5.
     */
    private fun spend(start: Long): Float {
        return (System.currentTimeMillis() - start) / 1000.0f
    }

    /**
     * 文件夹的数据资源
     */
    val mediaFolderLiveData: UnPeekLiveData<ArrayList<MediaSelectorFolder>>
        get() = folderLiveData

    /**
     * 获取文件的数据列表资源
     */
    val mediaListLiveData: UnPeekLiveData<ArrayList<MediaSelectorFile>>
        get() = mediaLiveData

    /**
     * Reads the folder list's current value, not a pending postValue, so it sees only pushes
     * already delivered; an out-of-range position does nothing. Posts a copy of that folder's
     * files sorted newest first by lastModifiedTime, leaving the folder itself untouched.
     */
    fun loadCacheFolderMedia(
        position: Int,
        mediaLiveData: MutableLiveData<ArrayList<MediaSelectorFile>> = mediaListLiveData,
        folderLiveData: MutableLiveData<ArrayList<MediaSelectorFolder>> = mediaFolderLiveData
    ) {
        folderLiveData.value?.also { folders ->
            if (folders.isNotEmpty() && folders.size > position) {
                val mediaFiles = ArrayList<MediaSelectorFile>()

                folders[position].mediaSelectorFileList.let {
                    mediaFiles.addAll(it)
                }

                mediaFiles.sortWith(Comparator { o1, o2 ->
                    return@Comparator o2.lastModifiedTime.compareTo(o1.lastModifiedTime)
                })

                mediaLiveData.postValue(mediaFiles)
            }
        }
    }

    /**
     * 加载媒体文件数据
     */
    fun loadMedia(
        context: Context,
        isShowCamera: Boolean = false,
        isShowVideo: Boolean = false,
        mediaLiveData: MutableLiveData<ArrayList<MediaSelectorFile>> = mediaListLiveData,
        folderLiveData: MutableLiveData<ArrayList<MediaSelectorFolder>> = mediaFolderLiveData,
        folderName: String? = null
    ) {
        // The launch is tied to viewModelScope, so clearing the ViewModel cancels the load; the
        // blocking work runs inside performLoadMedia's IO context.
        viewModelScope.launch {
            performLoadMedia(context, isShowCamera, isShowVideo, mediaLiveData, folderLiveData, folderName)
        }
    }

    private suspend fun performLoadMedia(
        context: Context,
        isShowCamera: Boolean = false,
        isShowVideo: Boolean = false,
        mediaLiveData: MutableLiveData<ArrayList<MediaSelectorFile>> = mediaListLiveData,
        folderLiveData: MutableLiveData<ArrayList<MediaSelectorFolder>> = mediaFolderLiveData,
        folderName: String? = null
    ) {
        // Each call builds a new Store, so folders and lists are rebuilt from scratch rather than
        // merged with an earlier load.
        withContext(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            lastLoadMediaStartTimestamp = start
            getMediaCursor(context, isShowCamera, isShowVideo)?.also {
                LogUtils.i(TAG, "[媒体] 数据获取: 开始")
                val store = Store(isShowCamera, isShowVideo, mediaLiveData, folderLiveData, folderName)
                try {
                    var postIndex = 0
                    var postTime = System.currentTimeMillis()
                    // ensureActive throws CancellationException, which the catch below logs like
                    // any other exception; the final postData is then skipped and the cursor is
                    // still closed in finally.
                    while (it.moveToNext()) {
                        // 在每次循环迭代开始时检查协程状态
                        ensureActive()
                        // Rejected rows are skipped without reaching the batch check, and
                        // mediaCount changes only when a file is added.
                        val mediaFile = getMediaSelectorFile(it) ?: continue
                        store.addMediaFile(mediaFile)
                        val mediaCount = store.allMedia.size
                        // 第100条及每500条数据推送一次
                        if (mediaCount == 100 || mediaCount % 500 == 0) {
                            LogUtils.i(TAG, "[媒体] 数据获取: 周期[$postIndex] Media[$mediaCount] Spend[${spend(postTime)}s]")
                            // Without the camera, pushes fire at 100, 500, 1000 and so on; each
                            // push reposts the whole accumulated data, not just the new rows.
                            store.postData()
                            postIndex += 1
                            postTime = System.currentTimeMillis()
                        }
                    }
                    // 推送剩余数据
                    LogUtils.i(TAG, "[媒体] 数据获取: 完整推送")
                    // Always runs after a normal end, even when the last row just triggered a
                    // push, so a total of exactly 500 posts the same data twice.
                    store.postData()
                } catch (e: Exception) {
                    LogUtils.e(TAG, "[媒体] 数据获取: 结束, ${e.message}")
                } finally {
                    try {
                        it.close()
                    } catch (e: Exception) {

                    }
                }
                LogUtils.i(TAG, "[媒体] 数据获取: Media[${store.allMedia.size}] Spend[${spend(start)}s]")
            } ?: run {
                // Reached when the query throws or returns no rows; the LiveData streams are left
                // as they were and a toast is shown on the main thread.
                MainThreadKit.ensureMainThread {
                    Toast.makeText(context, "no file", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Only changes which folder refreshPostMedia posts and posts nothing itself, so the new choice
     * shows at the next push or through loadCacheFolderMedia.
     */
    fun setSelectedFolderName(folderName: String?) {
        this.folderNameSelected = folderName
    }


}
