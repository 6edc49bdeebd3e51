/*
 * Builds Retrofit service proxies. A subclass supplies the OkHttp client and the base URL, and its
 * type argument T names the interface that create turns into a service.
 */
package com.cs.bd.prinerel.data.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 发起网络请求基类
 */
public abstract class BaseHttpRequest<T> {

    static final int DEFAULT_CONNECT_TIMEOUT_SECS = 15;
    static final int DEFAULT_READ_TIMEOUT_SECS = 15;
    static final int DEFAULT_WRITE_TIMEOUT_SECS = 15;
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes.
     */
    static final int MAX_CACHE_SIZE = 5 * 1024 * 1024;

    public abstract OkHttpClient getClient();

    public abstract String getBaseUrl();

    public T create() {
        // Reads T from the subclass's declared superclass, so the subclass must extend
        // BaseHttpRequest directly with a concrete interface type; otherwise the cast fails at
        // runtime.
        Class<T> requestInterface = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new GsonBuilder().create();

        // Each call builds a new Retrofit instance. Retrofit rejects a base URL that does not end
        // in "/".
        return new Retrofit.Builder().client(getClient())
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
                .create(requestInterface);
    }
}
