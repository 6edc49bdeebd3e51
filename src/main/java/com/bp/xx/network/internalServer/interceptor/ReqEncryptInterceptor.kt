/*
 * Encrypts each outgoing request body with DesUtil under a Base64-decoded key and sends the result
 * as a JSON POST. When the response carries the x-crypto header set to "des", its body is
 * decrypted with the same key and swapped in. readSecretedKeyStr must run before the first
 * request, because intercept reads desSecretStr without checking it.
 */
package com.bp.xx.network.internalServer.interceptor

import android.util.Base64
import com.bp.xx.network.internalServer.security.DesUtil
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class ReqEncryptInterceptor : Interceptor {
    private val HEADER_CRYPTO = "x-crypto"
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    /**
     * Holds the Base64 text of the key; reading it before readSecretedKeyStr throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var desSecretStr: String

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val bodyOb = originalRequest.body
        val requestBuffer = Buffer()
        bodyOb?.writeTo(requestBuffer)
        // Stays UTF-8 unless the body's content type names a charset, and also when there is no
        // body.
        var ch: Charset = Charset.forName("UTF-8")
        val contentTypeOb = bodyOb?.contentType()
        contentTypeOb?.run {
            try {
                ch = this.charset(ch)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val reqEncodeStr = requestBuffer.readString(ch)
        val secretByteArray: ByteArray = Base64.decode(desSecretStr, Base64.DEFAULT)
        val encodeStr = DesUtil.encrypt(reqEncodeStr, secretByteArray)
        val requestBody = encodeStr.toRequestBody(MEDIA_TYPE)
        // post() replaces the method with POST whatever it was, so a GET also goes out carrying
        // this body.
        val request = originalRequest.newBuilder().post(requestBody).build()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            e.printStackTrace()
            // IOExceptions reach the caller, while any other exception yields the local 404 from
            // defaultResponse.
            if (e is IOException) {
                throw e
            } else {
                return defaultResponse(chain)
            }
        }
        // The server marks DES-encrypted response bodies with this header
        if (response.header(HEADER_CRYPTO) == "des") {
            val bodyNew = response.body?.run {
                val originalByteArray = this.bytes()
                val decodeByteArray: ByteArray = Base64.decode(desSecretStr, Base64.DEFAULT)
                val desByteArray = DesUtil.decrypt(originalByteArray, decodeByteArray)
                response.newBuilder().body(desByteArray.toResponseBody(MEDIA_TYPE)).build()
            }
            // When the response has no body, bodyNew is null and the original response is returned
            // unchanged.
            bodyNew?.run { return this }
        }
        return response
    }

    fun readSecretedKeyStr(secretedKeyStr: String) {
        desSecretStr = secretedKeyStr
    }
}
