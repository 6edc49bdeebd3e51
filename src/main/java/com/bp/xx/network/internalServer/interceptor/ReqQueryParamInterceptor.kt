package com.bp.xx.network.internalServer.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Appends the added query parameters to every request's URL.
 */
class ReqQueryParamInterceptor : Interceptor {
    private val params = LinkedHashMap<String, String>()

    fun addQueryParam(name: String, value: String): ReqQueryParamInterceptor {
        params[name] = value
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
