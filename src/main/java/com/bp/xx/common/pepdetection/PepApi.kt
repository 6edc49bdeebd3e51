/*
 * Assembles the Retrofit client for the detection service. An OkHttp client gets an optional
 * custom interceptor, then the logging interceptor, and the same timeout for connect, read and
 * write. It feeds a Gson-backed Retrofit aimed at the configured host. getPepApi wires these
 * together with GmInterceptor and a 30-second timeout.
 */
package com.bp.xx.common.pepdetection

import com.bp.xx.common.pepdetection.interceptor.CustomLoggingInterceptor
import com.bp.xx.common.pepdetection.interceptor.GmInterceptor
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit

import retrofit2.converter.gson.GsonConverterFactory

object PepApi {

    private fun createHttpClient(interceptor: Interceptor? = null, timeout: Long = 15): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Interceptors run in the order they are added, so the supplied one runs before logging
        // and the log sees its changes.
        interceptor?.let { builder.addInterceptor(it) }
        builder.addInterceptor(CustomLoggingInterceptor())
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.readTimeout(timeout, TimeUnit.SECONDS)
        builder.writeTimeout(timeout, TimeUnit.SECONDS)
        return builder.build()
    }

    private fun createRetrofitGomo(client: OkHttpClient): Retrofit {
        val gsonBuilder = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        gsonBuilder.serializeNulls()
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ApiConfigPepDetection.getHost)
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .build()
        return retrofit
    }

    fun getPepApi(): PepDetectionApi {
        // Each call builds a new client and Retrofit instance; nothing is cached.
        return createRetrofitGomo(createHttpClient(GmInterceptor(), 30)).create(PepDetectionApi::class.java)
    }

}
