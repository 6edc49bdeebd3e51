/*
 * Compresses a local image file and uploads the compressed copy through OssService, returning the
 * uploaded URL or null. The callback-based upload is bridged into the coroutine with
 * suspendCancellableCoroutine, so invoke returns only once the callback fires. Each step logs its
 * own elapsed time. The upload outcome is posted as a "function_upload" statistic with "1" for
 * success or "2" plus the callback's error.
 */
package com.bp.xx.crossDress.domain

import android.content.Context

import com.bp.xx.business.statistic.Art104
import com.bp.xx.common.oss.OssService
import com.bp.xx.framework.ext.resumeSafe
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.kit.FileKit

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

class UploadToOssUseCase(private val TAG: String = "uploadFile", private val tab: String = "4") {
    private fun statisticFuncUpload(result: String, code: String? = null) {
        // code.toString() turns a missing code into the text "null", so a success posts "null"
        // here rather than a null code.
        Art104.post104("function_upload", result, code.toString(), tab)
    }

    private fun stepTime(lastStepTime: Long): Float {
        return (System.currentTimeMillis() - lastStepTime).toFloat() / 1000f
    }

    suspend operator fun invoke(
        context: Context,
        filePath: String
    ): String? = withContext(Dispatchers.IO) {
        // 1. 压缩图片
        LogUtils.d(TAG, "【上传】开始压缩图片")
        var lastStepTime = System.currentTimeMillis()
        // The compressed file, not the original, is what gets uploaded below.
        val compressedFile = Compressor.compress(context, File(filePath))
        LogUtils.d(TAG, "【上传】压缩图片完成，耗时[${stepTime(lastStepTime)}]")

        // 2. 上传 OSS
        LogUtils.d(TAG, "【上传】调用oss上传接口")
        // The lambda's resumed value (URL or null) becomes the return value of invoke.
        suspendCancellableCoroutine { continuation ->
            val filePath = compressedFile.absolutePath
            // A fresh timestamp, so the upload timing excludes compression.
            val lastStepTime = System.currentTimeMillis()
            OssService.instance.uploadImage(
                filePath,
                FileKit.getFileNameExcludeSuffix(filePath),
                true
            ) { url, error ->
                if (url == null) {
                    LogUtils.e(TAG, "【上传】图片上传失败，耗时[${stepTime(lastStepTime)}]")
                    statisticFuncUpload("2", error)
                    continuation.resumeSafe(null)
                } else {
                    LogUtils.d(TAG, "【上传】图片上传成功，耗时[${stepTime(lastStepTime)}]")
                    LogUtils.d(TAG, "【上传】图片上传成功，oss_url=$url")
                    statisticFuncUpload("1")
                    continuation.resumeSafe(url)
                }
            }
        }
    }
}
