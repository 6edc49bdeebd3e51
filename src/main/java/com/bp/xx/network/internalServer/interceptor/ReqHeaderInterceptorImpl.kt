package com.bp.xx.network.internalServer.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the added headers on every request.
 */
class ReqHeaderInterceptor : Interceptor {
    private val heads = LinkedHashMap<String, String>()

    fun addHead(name: String, value: String): ReqHeaderInterceptor {
        heads[name] = value
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        heads.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
