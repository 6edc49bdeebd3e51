/*
 * Holds shared network setup: an OkHttpClient builder with 30-second call and read timeouts and a
 * disk cache, three interceptors and a Moshi converter for Retrofit. init must run first, because
 * it stores the Application that the cache directory and the offline-cache interceptor read.
 * Touching either before init throws, because the lateinit field is still unset. The interceptors
 * and moshiConverter are built on first access under a lock and then reused, while the public
 * provide functions build new objects on each call.
 */
package com.bp.xx.network.di

import android.app.Application
import android.content.Context

import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.moshi.MoshiBigDecimalAdapter
import com.bp.xx.network.interceptor.OfflineCacheInterceptor
import com.bp.xx.network.interceptor.OnlineCacheInterceptor
import com.bp.xx.network.interceptor.logging.Level
import com.bp.xx.network.interceptor.logging.LoggingInterceptor
import com.squareup.moshi.Moshi

import retrofit2.converter.moshi.MoshiConverterFactory

import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.Cache
import okhttp3.OkHttpClient

object CommonNetworkModule {
    private const val TAG = "NetworkTag"

    // 缓存时间
    const val MAX_OFFLINE_CACHE_DURATION = 24 // 最大缓存  持续时间为 小时
    /**
     * Both timeouts are in seconds, as applied in provideBaseHttpClientBuilder.
     */
    const val CALL_TIME_OUT = 30L
    const val READ_TIME_OUT = 30L
    /**
     * These are the log tags passed to the logging interceptor, so request and response lines can
     * be filtered apart.
     */
    const val Interceptor_request = "Interceptor_request"
    const val Interceptor_response = "Interceptor_response"

    /**
     * Only init sets this; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    // 日志拦截器
    val loggingInterceptor: LoggingInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        provideLogInterceptor()
    }

    // 离线时缓存拦截器
    val offlineCacheInterceptor: OfflineCacheInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The first access reads application, so init must have run by then.
        provideOfflineCacheInterceptor()
    }

    // 在线时缓存拦截器
    val onlineCacheInterceptor: OnlineCacheInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        provideOnlineCacheInterceptor()
    }

    private fun provideHttpCache(): Cache {
        // The cap is 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache directory, and each
        // call makes a new Cache object.
        return Cache(application.cacheDir, 10 * 1024 * 1024)
    }

    // 日志拦截器
    private fun provideLogInterceptor() = LoggingInterceptor.Builder()
        .setLevel(Level.NONE)
        .log(5)
        .request(Interceptor_request) // 请求log的tag
        .response(Interceptor_response) // 响应log的tag,方便过滤查询
        .build()

    /**
     * 提供 离线时缓存 拦截器
     * @return OfflineCacheInterceptor
     */
    private fun provideOfflineCacheInterceptor() = OfflineCacheInterceptor.Builder()
        .setApplicationContext(application)
        .setMaxOfflineCacheDuration(MAX_OFFLINE_CACHE_DURATION)
        .setOfflineCacheTimeUnit(TimeUnit.HOURS)
        .build()

    /**
     * 提供 在线时缓存 拦截器
     * @return OnlineCacheInterceptor
     */
    private fun provideOnlineCacheInterceptor() =
        OnlineCacheInterceptor.Builder().setMaxCacheTimeDuration(1800).build()

    /**
     * The context must be the Application itself; any other Context type fails the cast with
     * ClassCastException.
     */
    fun init(context: Context) {
        runBlocking {
            application = context as Application
            LogUtils.d(TAG, "network模块初始化")
        }
    }


    /**
     * 提供 一个基础的HttpClient.Builder
     *
     * @return OkHttpClient.Builder
     */
    fun provideBaseHttpClientBuilder() = OkHttpClient.Builder()
        .callTimeout(CALL_TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
        .cache(provideHttpCache())


    /**
     * 提供 MoshiConverter
     * @return MoshiConverterFactory
     */
    fun provideMoshiConverter(): MoshiConverterFactory = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(MoshiBigDecimalAdapter)
        .build().run {
            // Dates map through the RFC 3339 adapter and BigDecimal values through
            // MoshiBigDecimalAdapter.
            MoshiConverterFactory.create(this)
        }

    /**
     * This is built once on first access and reused, unlike provideMoshiConverter, which returns a
     * new factory per call.
     */
    val moshiConverter: MoshiConverterFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        provideMoshiConverter()
    }


}
