package com.bp.xx.network.interceptor.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Writes requests and responses to the log, under the request and response tags, at the priority
 * given to log() (android.util.Log levels).
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (builder.level == Level.NONE) return chain.proceed(request)
        val sb = StringBuilder("${request.method} ${request.url}")
        if (builder.level == Level.HEADERS || builder.level == Level.BODY) sb.append('\n').append(request.headers)
        if (builder.level == Level.BODY) {
            request.body?.let { body -> sb.append('\n').append(Buffer().also { body.writeTo(it) }.readUtf8()) }
        }
        Log.println(builder.type, builder.requestTag, sb.toString())
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val out = StringBuilder("${response.code} ${response.request.url} (${(System.nanoTime() - start) / 1_000_000}ms)")
        if (builder.level == Level.HEADERS || builder.level == Level.BODY) out.append('\n').append(response.headers)
        if (builder.level == Level.BODY) out.append('\n').append(response.peekBody(Long.MAX_VALUE).string())
        Log.println(builder.type, builder.responseTag, out.toString())
        return response
    }

    class Builder {
        internal var level = Level.BASIC
        internal var type = Log.DEBUG
        internal var requestTag = "Request"
        internal var responseTag = "Response"

        fun setLevel(level: Level) = apply { this.level = level }
        fun log(type: Int) = apply { this.type = type }
        fun request(tag: String) = apply { requestTag = tag }
        fun response(tag: String) = apply { responseTag = tag }
        fun build() = LoggingInterceptor(this)
    }
}
