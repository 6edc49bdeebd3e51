/*
 * Wraps the Aria download library in one singleton that starts, resumes and cancels downloads by
 * url and reports progress through one LiveData per url. Public calls go through
 * getDownloadReceiver, which sets up Aria once and registers this object as its task listener.
 * Aria callbacks all lead to postData, which updates the LiveData entry that addObserver created;
 * urls without an entry are ignored. When a finished file ends in .zip, it is extracted to the
 * path stored in the task's extend field. getUnzipDir later checks that this directory exists to
 * treat the url as fully done.
 */
package com.bp.xx.download

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadReceiver
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.inf.IEntity
import com.arialyy.aria.core.task.DownloadTask
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.ext.mutableLiveData
import com.bp.xx.framework.utils.Timber
import com.bp.xx.framework.utils.kit.FileKit
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DownloadCenter : DownloadTaskListener {
    private const val DOWNLOAG_TAG = "DownloadTag"
    private const val sIgnoreCheckPermissions = true
    private const val sNewStart = false

    private val mHasInit = AtomicBoolean(false)
    /**
     * Main-thread handler used by postIfUnzipComplete, so observers get its direct COMPLETE
     * callback on the main thread, as they do with LiveData delivery.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * One LiveData per url, created by addObserver; postData updates only urls present here, so
     * callbacks for unobserved downloads are dropped.
     */
    private val mLiveData = ConcurrentHashMap<String, MutableLiveData<TaskData>>()

    /**
     * Uses task.key as the url, matching the key of the LiveData map.
     */
    private fun postData(task: DownloadTask, state: DownloadState, e: Exception? = null) {
        postData(task.key, task.percent, state, e, task.filePath)
    }

    private fun postData(
        url: String,
        percent: Int,
        state: DownloadState,
        e: Exception? = null,
        filePath: String? = null
    ) {
        val data = mLiveData[url]
        data?.let { d ->
            val value = d.value ?: TaskData(url)
            value.state = state
            value.percent = percent
            value.exception = e
            value.filePath = filePath
            // postValue delivers on the main thread, and several quick posts may reach observers
            // as only the last value.
            d.postValue(value)
        }
    }

    fun download(
        url: String,
        owner: LifecycleOwner? = null,
        observer: Observer<TaskData>? = null
    ): Boolean {
        return download(DownloadOptions(url), owner, observer)
    }

    //region 下载监听和参数设置

    @Download.onTaskStart
    override fun onTaskStart(task: DownloadTask) {
        onTaskRunning(task)
    }

    @Download.onTaskResume
    override fun onTaskResume(task: DownloadTask) {
        onTaskRunning(task)
    }

    @Download.onWait
    override fun onWait(task: DownloadTask) {
        postData(task, DownloadState.WAITING)
    }

    @Download.onPre
    override fun onPre(task: DownloadTask) {
        postData(task, DownloadState.PREPARE)
    }

    @Download.onTaskPre
    override fun onTaskPre(task: DownloadTask) {
        task.let { postData(it, DownloadState.PREPARE_COMPLETE) }
    }

    @Download.onTaskRunning
    override fun onTaskRunning(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskRunning url[${task.entity.url}] percent[${task.entity.percent}]" }
        postData(task, DownloadState.RUNNING)
    }

    @Download.onNoSupportBreakPoint
    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }

    @Download.onTaskCancel
    override fun onTaskCancel(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskCancel $task" }
        postData(task, DownloadState.CANCEL)
    }

    @Download.onTaskFail
    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        Timber.v(DOWNLOAG_TAG) { "onTaskStop $task exception[$e]" }
        task?.let { postData(it, DownloadState.FAILED, e) }
    }

    @Download.onTaskStop
    override fun onTaskStop(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskStop $task" }
        postData(task, DownloadState.STOP)
    }

    @Download.onTaskComplete
    override fun onTaskComplete(task: DownloadTask) {
        Timber.v(DOWNLOAG_TAG) { "onTaskComplete $task" }
        postData(task, DownloadState.SUCCESS)
        // Posts SUCCESS first; startUnzipFile then posts RUNNING_UNZIP followed by COMPLETE or
        // FAILED for archives, or COMPLETE at once otherwise.
        startUnzipFile(task.entity)
    }

    private fun checkInit() {
        // compareAndSet lets only the first caller run Aria init, the config and the listener
        // registration, even when calls race.
        if (mHasInit.compareAndSet(false, true)) {
            val manager = Aria.init(GlobalApp())
            DownloadConfig.onInit(manager)
            Aria.download(this).register()
        }
    }

    private fun createInitTaskData(url: String): TaskData {
        val data = TaskData(url)
        getDownloadReceiver().run {
            if (taskExists(url)) {
                val target = getFirstDownloadEntity(url)
                data.percent = target.percent
                data.state = when (target.state) {
                    IEntity.STATE_WAIT -> DownloadState.WAITING
                    // A completed download counts as COMPLETE only once its unzip directory
                    // exists; otherwise it reports SUCCESS, meaning downloaded but not extracted.
                    IEntity.STATE_COMPLETE -> getUnzipDir(url)?.let { DownloadState.COMPLETE }
                        ?: DownloadState.SUCCESS
                    IEntity.STATE_RUNNING -> DownloadState.RUNNING
                    IEntity.STATE_FAIL -> DownloadState.FAILED
                    IEntity.STATE_PRE -> DownloadState.PREPARE
                    IEntity.STATE_POST_PRE -> DownloadState.PREPARE_COMPLETE
                    IEntity.STATE_STOP -> DownloadState.STOP
                    IEntity.STATE_CANCEL -> DownloadState.CANCEL
                    else -> DownloadState.INIT
                }
            }
        }
        return data
    }

    private fun ensureFolder(path: String?) {
        path?.let {
            // Strip the extension, if any, before ensuring the folder
            val name = it.substring(0, if (it.lastIndexOf(".") > it.lastIndexOf(File.separator)) it.lastIndexOf(".") else it.length)
            FileKit.ensureFolder(name)
        }
    }

    private fun getDownloadReceiver(): DownloadReceiver {
        checkInit()
        return Aria.download(this)
    }

    /**
     * A complete record whose file has been deleted yields false.
     */
    private fun isDownloadFileExist(entity: DownloadEntity) =
        entity.isComplete && File(entity.filePath).exists()

    private fun postIfUnzipComplete(url: String, observer: Observer<TaskData>? = null): Boolean {
        // Returns true only when the unzip directory exists and is non-empty as a path, and then
        // hands the observer a 100 percent COMPLETE TaskData with that path; callers then skip
        // registering and downloading.
        return getUnzipDir(url)?.takeIf { it.isNotEmpty() }?.let { path ->
            observer?.let {
                mHandler.post {
                    it.onChanged(TaskData(url, DownloadState.COMPLETE, 100, path))
                }
            }
            true
        } ?: false
    }

    private fun startUnzipFile(entity: DownloadEntity) {
        val url = entity.key
        if (entity.filePath.endsWith(".zip")) {
            // The extend field holds the unzip target that download set from
            // DownloadOptions.unzipPath when the task was created.
            val unzipDir = getDownloadReceiver().load(entity.id).extendField
            GlobalScope.launch {
                postData(url, 100, DownloadState.RUNNING_UNZIP)
                try {
                    // Extracting into a sibling Temp directory and renaming afterwards keeps the
                    // final path, which getUnzipDir checks for existence, absent until extraction
                    // has finished.
                    var tempName = unzipDir + "Temp"
                    FileKit.unzip(File(entity.filePath), tempName)
                    FileKit.rename(tempName, unzipDir)
                    FileKit.markDirAsNoMedia(unzipDir)
                    FileKit.deleteFile(tempName)
                    // The archive is deleted only after extraction succeeds; on failure it stays
                    // and FAILED carries the exception.
                    FileKit.deleteFile(entity.filePath)
                    postData(url, 100, DownloadState.COMPLETE, filePath = unzipDir)
                } catch (e: Exception) {
                    e.printStackTrace()
                    postData(url, 100, DownloadState.FAILED, e)
                }
            }
        } else {
            postData(url, 100, DownloadState.COMPLETE, filePath = entity.filePath)
        }
    }
    //endregion

    //region 对外提供的接口
    fun download(
        option: DownloadOptions,
        owner: LifecycleOwner? = null,
        observer: Observer<TaskData>? = null
    ): Boolean {
        // Returns false when nothing new is started because the url is already extracted or a
        // finished file is being unzipped, and true when a download is queued or already in
        // progress.
        option.url.let { url ->
            if (postIfUnzipComplete(url, observer)) {
                return false
            }

            val receiver = getDownloadReceiver()

            observer?.let { addObserver(url, owner, it) }

            if (receiver.taskExists(url)) {
                val target = receiver.getFirstDownloadEntity(url)
                ensureFolder(target.filePath)
                // Waiting, stopped, failed or cancelled records are removed so the task is created
                // again below; a completed record whose file is missing is removed too, and
                // running or preparing states return true unchanged.
                when (target.state) {
                    IEntity.STATE_WAIT, IEntity.STATE_STOP, IEntity.STATE_FAIL, IEntity.STATE_CANCEL -> {
                        receiver.load(target.id).removeRecord()
                    }
                    IEntity.STATE_COMPLETE -> {
                        if (isDownloadFileExist(target)) {
                            startUnzipFile(target)
                            return false
                        } else {
                            receiver.load(target.id).removeRecord()
                        }
                    }
                    else -> return true
                }
            }

            // The file path and the unzip target are stored on the new task; resume(false) then
            // starts it.
            val httpBuilderTarget =
                receiver.load(url).setFilePath(option.filePath).setExtendField(option.unzipPath)

            if (sIgnoreCheckPermissions) {
                httpBuilderTarget.ignoreCheckPermissions()
            }
            receiver.load(httpBuilderTarget.create()).resume(false)
            return true
        }
    }

    fun addObserver(url: String, owner: LifecycleOwner? = null, observer: Observer<TaskData>) {
        if (postIfUnzipComplete(url, observer)) return
        // An existing entry is kept, and the observer passed here is attached to it.
        var data = mLiveData[url]
        if (data == null) {
            data = mutableLiveData<TaskData>().value
            mLiveData[url] = data
            // The first value comes from Aria's stored record, so a late observer sees the current
            // percent and state rather than nothing.
            data.postValue(createInitTaskData(url))
        }
        // Without an owner the observer stays attached until removeObserver is called.
        owner?.let { data.observe(it, observer) } ?: data.observeForever(observer)
    }

    fun removeObserver(url: String, observer: Observer<TaskData>) {
        mLiveData[url]?.run {
            removeObserver(observer)
            // The whole url entry is dropped along with this observer, so other observers of the
            // same url stop getting updates and a later addObserver starts a new LiveData.
            mLiveData.remove(url)
        }
    }

    fun cancel(url: String) {
        val receiver = getDownloadReceiver()
        if (receiver.taskExists(url)) {
            // Only the first entity for the url is removed; urls with no task are ignored.
            receiver.load(receiver.getFirstDownloadEntity(url).id).removeRecord()
        }
    }

    fun getUnzipDir(url: String): String? {
        val receiver = getDownloadReceiver()
        if (receiver.taskExists(url)) {
            with(receiver.getFirstDownloadEntity(url)) {
                if (isComplete) {
                    val extendField = receiver.load(id).extendField
                    // The path is returned only for a complete task whose extend-field directory
                    // still exists; otherwise the result is null.
                    if (File(extendField).exists()) return extendField
                }
            }
        }
        return null
    }

    //endregion
}
