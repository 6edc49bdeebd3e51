package com.bp.xx.common.data.network

import android.content.Context
import com.bp.xx.common.app.AppConfig
import com.bp.xx.common.data.network.api.XKeysApi
import com.bp.xx.common.data.network.payload.StsTokenDevice
import com.bp.xx.flavors.configs.ConfigGraphics
import com.bp.xx.framework.utils.DeviceInfoUtils
import com.bp.xx.network.di.CommonNetworkModule
import com.bp.xx.network.internalServer.interceptor.ReqHeaderInterceptor
import com.bp.xx.network.internalServer.interceptor.ReqQueryParamInterceptor
import com.bp.xx.network.internalServer.interceptor.ReqSignatureInterceptor
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Client of the storage-token service, signed and with the DES device string like the graphics
 * client. Its address is the setting "huantu.xkeys.url".
 */
object NetworkModule {
    private lateinit var context: Context

    val baseUrl: String
        get() = System.getProperty("huantu.xkeys.url") ?: "http://localhost:18081/"

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private val xKeysApi: XKeysApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val device = StsTokenDevice(
            context.packageName,
            AppConfig.getVersionCode().toString(),
            context.packageName,
            DeviceInfoUtils.getAndroidID(context)
        )
        val deviceJson = Moshi.Builder().build().adapter(StsTokenDevice::class.java).toJson(device)
        val client = OkHttpClient.Builder()
            .callTimeout(CommonNetworkModule.CALL_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(CommonNetworkModule.READ_TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(ReqHeaderInterceptor().addHead("X-Crypto", "des"))
            .addInterceptor(
                ReqQueryParamInterceptor()
                    .addQueryParam("api_key", ConfigGraphics.API_KEY)
                    .addQueryParam(
                        "device",
                        NetworkDeviceUtils.getEncryptDeviceString(ConfigGraphics.SECRET_KEY, deviceJson)
                    )
            )
            .addInterceptor(ReqSignatureInterceptor().readSignatureKey(ConfigGraphics.API_SECRET))
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(CommonNetworkModule.moshiConverter)
            .build()
            .create(XKeysApi::class.java)
    }

    fun providerXKeysApiService(): XKeysApi = xKeysApi
}
