/*
 * Logs each request and response to standard output and times the network call. It reads the
 * response body once, then rebuilds the response with a new body holding the same text, so later
 * readers still see the content.
 */
package com.bp.xx.common.pepdetection.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class CustomLoggingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val t1 = System.nanoTime()

        println("Sending request to URL: ${request.url}")
        println("Request method: ${request.method}")
        println("Request headers: ${request.headers}")

        request.body?.let { body ->
            println("Request body content type: ${body.contentType()}")
            println("Request body length: ${body.contentLength()}")
        }

        val response: Response = chain.proceed(request)
        val t2 = System.nanoTime()

        // The nanosecond difference is divided by 1e6 to give milliseconds, so 2,500,000 ns prints
        // as 2.5 ms.
        println("Received response for ${response.request.url} in ${(t2 - t1) / 1e6} ms")
        println("Response status code: ${response.code}")
        println("Response headers: ${response.headers}")

        response.body?.let { body ->
            val bodyString = body.string()
            println("Response body: $bodyString")

            // Create a new response body because the original one is closed
            val responseBody = ResponseBody.create(body.contentType(), bodyString)
            return response.newBuilder()
                .body(responseBody)
                .build()
        }

        return response
    }
}
