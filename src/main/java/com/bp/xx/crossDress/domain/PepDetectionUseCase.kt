/*
 * Checks an image URL for political content through Repository.pepDetection and returns the
 * isVerified flag of the response. invoke logs the request and switches to the IO dispatcher.
 * pepDe turns the Flow into a suspend call by collecting it and resuming with the first response
 * it emits.
 */
package com.bp.xx.crossDress.domain

import com.bp.xx.common.app.appGlobalScope
import com.bp.xx.common.pepdetection.Repository
import com.bp.xx.framework.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PepDetectionUseCase(
    private val TAG: String = "PepDetection",
    private val tab: String = "5"
) {

    /**
     * 涉政检测
     */
    suspend operator fun invoke(imgUrl: String): Boolean = withContext(Dispatchers.IO) {
        LogUtils.d(TAG, "【接口请求】开始请求涉政接口")
        pepDe(imgUrl)
    }


    suspend fun pepDe(imageUrl: String): Boolean = suspendCoroutine { continuation ->
        appGlobalScope.launch(Dispatchers.IO) {
            Repository.pepDetection(imageUrl).collect { pepRsp ->
                try {
                    continuation.resume(
                        pepRsp.isVerified
                    )
                } catch (ignore: Exception) {
                    continuation.resume(false)
                }
            }
        }
    }
}
