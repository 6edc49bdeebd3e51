/*
 * Sends an image URL and a hair style code to the graphics API's cross-dress endpoint on the IO
 * dispatcher and returns the resulting image URL, or null. The call is wrapped by safeApiCall, and
 * the returned NetworkResult decides the branch. Each branch logs the elapsed time and posts one
 * "function_return" statistic.
 */
package com.bp.xx.crossDress.domain

import com.bp.xx.business.statistic.Art104
import com.bp.xx.crossDress.network.NetworkModule
import com.bp.xx.crossDress.network.payload.CrossDressPayload
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.network.utils.NetworkResult
import com.bp.xx.network.utils.safeApiCall

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReqNetResultUseCase(private val TAG: String = "ReqNet", private val tab: String = "4") {
    /**
     * The event is tagged with the tab given to the constructor. Code stays null on success,
     * because only the failure branch passes one.
     */
    private fun statisticFuncReturn(result: String, code: String? = null) {
        Art104.post104("function_return", result, code, tab)
    }

    /**
     * Elapsed seconds since the given timestamp, with milliseconds kept as a fraction. For
     * example, 1500 ms gives 1.5.
     */
    private fun stepTime(lastStepTime: Long): Float {
        return (System.currentTimeMillis() - lastStepTime).toFloat() / 1000f
    }

    /**
     * Null comes back on failure, and also on success when the response carries no data or no
     * result_url. That second case is still reported as success ("1").
     */
    suspend operator fun invoke(imgUrl: String, styleCode: String): String? =
        withContext(Dispatchers.IO) {
            LogUtils.d(TAG, "【接口请求】开始请求发色接口")
            var lastStepTime = System.currentTimeMillis()
            val reqResult = safeApiCall {
                val payload = CrossDressPayload(image_url = imgUrl, hair_style = styleCode)
                NetworkModule.graphicsApi.crossDress(payload)
            }
            var result: String? = null
            if (reqResult is NetworkResult.Success) {
                // The outer data is the response body and the inner data is its payload, which may
                // be null.
                val netResult = reqResult.data.data
                result = netResult?.result_url
                LogUtils.d(
                    TAG,
                    "【接口请求】请求接口成功，耗时[${stepTime(lastStepTime)}]"
                )
                LogUtils.d(TAG, "【接口请求】请求接口成功，结果[${result}]")
                statisticFuncReturn("1")
            } else {
                LogUtils.d(
                    TAG,
                    "【接口请求】请求接口失败，耗时[${stepTime(lastStepTime)}]"
                )
                LogUtils.d(
                    TAG,
                    "【接口请求】请求接口失败，code[${reqResult.errorCode}] desc[${reqResult.errorDesc}]"
                )
                // The error code is turned into text for the statistic.
                statisticFuncReturn("2", reqResult.errorCode.toString())
            }
            result
        }
}
