/*
 * Signs each request before sending it. It reads the encoded path, encoded query and body text,
 * then passes them with signatureKey to SignatureUtils: getSign for GET and postSign for every
 * other method. The result is attached as the X-Signature header. readSignatureKey returns the
 * interceptor so it can be chained at setup, and it must be called before the first request. Any
 * failure from proceed reaches the caller as an IOException.
 */
package com.bp.xx.network.internalServer.interceptor

import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.common.data.network.utils.SignatureUtils
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class ReqSignatureInterceptor : Interceptor {

    /**
     * Unset until readSignatureKey runs, and reading it earlier throws.
     */
    private lateinit var signatureKey : String

    fun readSignatureKey(key: String) : ReqSignatureInterceptor {
        signatureKey = key
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val urlOrign = originalRequest.url
        val envelopeUri = urlOrign.encodedPath
        // A URL without a query passes an empty string rather than null.
        val queryParam = urlOrign.encodedQuery ?: ""
        //Generate a signature based on the request parameters and return.
        val bodyOb = originalRequest.body
        val requestBuffer = Buffer()
        bodyOb?.writeTo(requestBuffer)
        var ch: Charset = Charset.forName("UTF-8")
        val contentTypeOb = bodyOb?.contentType()
        contentTypeOb?.run {
            try {
                ch = this.charset(ch)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val payload = requestBuffer.readString(ch)
        LogUtils.d("Interceptor_request", "queryParam:$queryParam payload:$payload")
        val signature = if(originalRequest.method == "GET"){
            // The !! throws NullPointerException if the util returns null, failing the call before
            // it is sent.
            SignatureUtils.getSign(envelopeUri, signatureKey, queryParam, payload)!!
        }else{
            SignatureUtils.postSign(envelopeUri, signatureKey, queryParam, payload)!!
        }
        LogUtils.d("Interceptor_request","生成的signature:$signature")
        val newOriginalRequest = originalRequest.newBuilder()
            .header("X-Signature", signature)
        val request = newOriginalRequest.build()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            e.printStackTrace()
            if(e is IOException){throw e}
            else{
                // Wrapping keeps every failure on OkHttp's IOException path.
                throw IOException(e)
            }
        }
        return response
    }

}
