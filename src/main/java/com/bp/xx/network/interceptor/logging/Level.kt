package com.bp.xx.network.interceptor.logging

/** How much of each request and response the LoggingInterceptor writes. */
enum class Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
