package com.bp.xx.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks answers as cacheable for the given number of seconds.
 */
class OnlineCacheInterceptor private constructor(private val maxCacheTimeSeconds: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$maxCacheTimeSeconds")
            .build()
    }

    class Builder {
        private var seconds = 0

        fun setMaxCacheTimeDuration(seconds: Int) = apply { this.seconds = seconds }
        fun build() = OnlineCacheInterceptor(seconds)
    }
}
