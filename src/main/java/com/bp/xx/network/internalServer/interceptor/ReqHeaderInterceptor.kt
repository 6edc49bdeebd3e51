/*
 * Holds a placeholder response built without network access and a factory for a preconfigured
 * header interceptor.
 */
package com.bp.xx.network.internalServer.interceptor

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Answers the chain's current request with code 404, an empty text/plain body and a fixed HTTP_2
 * protocol, so callers get a response object instead of an exception.
 */
fun defaultResponse(chain: Interceptor.Chain): Response {
    return Response.Builder()
        .request(chain.request())
        .body("".toResponseBody("text/plain".toMediaType()))
        .protocol(Protocol.HTTP_2)
        .message("no network Interceptor")
        .code(404)
        .build()
}

// Builds the header interceptor used for account center requests
fun generateAccountCenterReqHeader(): Interceptor {
    return ReqHeaderInterceptor().apply {
        addHead("Authorization", "Basic ${Base64.encodeToString("".toByteArray(), Base64.NO_WRAP)}")
        addHead("Content-Type", "application/json")
        addHead("X-Crypto", "des")
    }
}
