package com.bp.xx.network.interceptor

import android.content.Context
import com.bp.xx.framework.utils.NetworkUtils
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * With no network, asks for the cached answer (up to the max offline duration old) instead of the
 * server.
 */
class OfflineCacheInterceptor private constructor(
    private val context: Context,
    private val maxOfflineCacheDuration: Int,
    private val timeUnit: TimeUnit
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (NetworkUtils.getNetWorkTypeName(context) == "none") {
            request = request.newBuilder()
                .cacheControl(
                    CacheControl.Builder().onlyIfCached()
                        .maxStale(maxOfflineCacheDuration, timeUnit).build()
                )
                .build()
        }
        return chain.proceed(request)
    }

    class Builder {
        private var context: Context? = null
        private var duration = 24
        private var timeUnit = TimeUnit.HOURS

        fun setApplicationContext(context: Context) = apply { this.context = context }
        fun setMaxOfflineCacheDuration(duration: Int) = apply { this.duration = duration }
        fun setOfflineCacheTimeUnit(timeUnit: TimeUnit) = apply { this.timeUnit = timeUnit }
        fun build() = OfflineCacheInterceptor(context!!, duration, timeUnit)
    }
}
