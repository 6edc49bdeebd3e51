package com.xx.yk.common.pepdetection.interceptor

import okhttp3.Request

/**
 * A request signer: common headers (with the signature), common query parameters, and the
 * signature of a request.
 */
interface ApiInterceptor {
    fun addCommonHeader(oldRequest: Request): Request

    fun addCommonParam(oldRequest: Request): Request

    fun getXsignature(request: Request): String
}
