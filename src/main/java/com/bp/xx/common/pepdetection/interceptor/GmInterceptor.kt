/*
 * Enriches and signs every outgoing request. intercept first adds api_key, timestamp and an
 * encrypted device string to the query, then adds the JSON, crypto and signature headers. The
 * order matters: the signature covers the encoded query, so it must be computed after the common
 * parameters are in the URL. The device details are built as JSON, DES-encrypted with a key
 * Base64-decoded from config, and then Base64 URL-safe encoded.
 */
package com.bp.xx.common.pepdetection.interceptor

import android.content.Context
import cipher.DesHelper
import codec.Base64Helper
import codec.HmacHelper
import com.bp.xx.common.app.AppConfig
import com.bp.xx.common.pepdetection.ApiConfigPepDetection
import com.xx.yk.common.pepdetection.interceptor.ApiInterceptor
import device.DeviceInfo
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

class GmInterceptor : Interceptor , ApiInterceptor {

    /**
     * 添加 Header 头信息
     */
    @Throws(IOException::class)
    override fun addCommonHeader(oldRequest: Request): Request {
        return oldRequest.newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("X-Signature", getXsignature(oldRequest))
            .addHeader("X-Crypto", "des")
            .build()
    }

    /**
     * 生成公共设备参数
     */
    override fun addCommonParam(oldRequest: Request): Request {
        val sAppContext = AppConfig.application
        val commonParamsURL: HttpUrl = oldRequest.url.newBuilder()
            .addQueryParameter(
                "api_key",
                ApiConfigPepDetection.getApiKey
            )
            .addQueryParameter("timestamp", System.currentTimeMillis().toString())
            .addQueryParameter("device", getDeviceString(sAppContext))
            .build()
        // The rebuild keeps the original method and body, so only the URL gains the three
        // parameters.
        return oldRequest.newBuilder()
            .method(oldRequest.method, oldRequest.body)
            .url(commonParamsURL)
            .build()
    }

    /**
     * [Method] + "\n"
     * [URI] + "\n"
     * [QueryParams] + "\n"
     * [RequestBody]
     * **/
    @Throws(IOException::class)
    override fun getXsignature(request: Request): String {
        val method = request.method
        val urlPath = request.url.encodedPath
        // A missing query becomes an empty line, so the signed text always has four
        // newline-separated parts. For example, a GET to /a with no query or body signs the
        // method, the path, an empty line and an empty body.
        val query = request.url.encodedQuery ?: ""
        val buffer = Buffer()
        // Writing into a buffer copies the body without sending it. A null body leaves the buffer
        // empty, so params is empty.
        request.body?.writeTo(buffer)
        val params = buffer.readUtf8()
        val signContent = "$method\n$urlPath\n$query\n$params"
        return Base64Helper
            .encodeBase64URLSafeString(
                HmacHelper.hmac(
                    ApiConfigPepDetection.getApiSecret,
                    signContent
                )
            )
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = addCommonParam(request)
        request = addCommonHeader(request)
        return chain.proceed(request)
    }

    /**
     * 生成设备信息
     */
    private fun getDevice(context: Context?): JSONObject {
        val `object` = JSONObject()
        // The country is upper-cased so the TW check below matches regardless of case. A match
        // overrides the language with zh-TW.
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)
        val language = Locale.getDefault().language
        try {
            `object`.put("pkgname", context?.packageName ?: "")
            `object`.put("cversion", 2)
            `object`.put("country", DeviceInfo.country(context))
            // The zone is given by its short, non-daylight display name.
            `object`.put("zone_id", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            `object`.put(
                "lang",
                if (country.endsWith("TW")) "zh-TW" else language
            )
            `object`.put("did", DeviceInfo.deviceId(context))
            `object`.put("platform", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return `object`
    }

    /**
     * 获取设备信息字符串
     */
    private fun getDeviceString(context: Context?): String {
        // The JSON text is encrypted as bytes, and the result is URL-safe encoded so it can sit in
        // a query parameter.
        return Base64Helper.encodeBase64URLSafeString(
            DesHelper.encrypt(
                getDevice(context).toString().toByteArray(),
                DesHelper.secretKey(
                    Base64Helper.decodeBase64(
                        ApiConfigPepDetection.getDes
                    )
                )
            )
        )
    }
}
