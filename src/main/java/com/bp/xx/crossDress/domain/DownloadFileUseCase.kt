/*
 * Downloads an image URL as a .jpg file through DownloadCenter and suspends until the task
 * finishes, returning the local file path or null. The call runs on the main dispatcher, and an
 * Observer tied to the given LifecycleOwner receives TaskData updates; any state other than
 * COMPLETE or FAILED is ignored. Each finished task logs the elapsed seconds and posts a
 * function_download statistic with the tab source: result 1 on completion, or 2 on failure with
 * the error message.
 */
package com.bp.xx.crossDress.domain

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bp.xx.business.statistic.Art104
import com.bp.xx.download.DownloadCenter
import com.bp.xx.download.DownloadOptions
import com.bp.xx.download.DownloadState
import com.bp.xx.download.TaskData
import com.bp.xx.framework.ext.resumeSafe
import com.bp.xx.framework.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DownloadFileUseCase(
    private val TAG: String = "DownloadFile",
    /**
     * 统计来源
     */
    private val tab: String = "4"
) {
    private fun statisticFuncDownload(
        result: String,
        errorReason: String? = null
    ) {
        Art104.post104(
            "function_download", result, errorReason, tab
        )
    }

    /**
     * 下载图片
     */
    suspend operator fun invoke(resUrl: String, owner: LifecycleOwner) = withContext(Dispatchers.Main) {
        val start = System.currentTimeMillis()
        suspendCancellableCoroutine<String?> { continuation ->
            val observer = Observer<TaskData> {
                when (it.state) {
                    DownloadState.COMPLETE -> {
                        // Elapsed milliseconds are divided by 1000f to give seconds, so 2500 ms
                        // becomes 2.5.
                        val cost = (System.currentTimeMillis() - start) / 1000f
                        (it.filePath)?.let { path ->
                            LogUtils.d(TAG, "【下载】图片下载成功[$path]，耗时[$cost]")
                        } ?: LogUtils.e(TAG, "【下载】图片下载失败，耗时[$cost]")
                        // COMPLETE counts as a success for statistics even when filePath is null,
                        // and the caller then receives null.
                        statisticFuncDownload("1")
                        continuation.resumeSafe(it.filePath)
                    }

                    DownloadState.FAILED -> {
                        val cost = (System.currentTimeMillis() - start) / 1000f
                        LogUtils.e(TAG, "【下载】图片下载失败，耗时[$cost]")
                        // Calling toString on a null message gives the text "null", so the
                        // reported reason is never null.
                        statisticFuncDownload("2", it.exception?.localizedMessage.toString())
                        continuation.resumeSafe(null)
                    }
                    else -> {}
                }
            }
            DownloadCenter.removeObserver(resUrl, observer)
            DownloadCenter.download(
                DownloadOptions(
                    resUrl, fileSuffix = ".jpg"
                ), owner, observer
            )
        }
    }
}
