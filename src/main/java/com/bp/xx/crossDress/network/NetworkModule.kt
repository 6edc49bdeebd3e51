/*
 * Builds the one Retrofit GraphicsApi client for the graphics service and holds the device details
 * that client sends. init(context) must run first, because it fills graphicsDeviceInfo, which the
 * lazy graphicsApi reads on first access; touching graphicsApi earlier throws for the unset
 * lateinit field. init also builds the two cache interceptors. Each request passes through
 * interceptors in a fixed order: fixed headers, then api_key and device query parameters, then a
 * fresh timestamp, then the signature step, then logging.
 */
package com.bp.xx.crossDress.network

import android.content.Context
import com.bp.xx.common.app.AppConfig
import com.bp.xx.common.data.network.NetworkDeviceUtils
import com.bp.xx.crossDress.network.api.GraphicsApi
import com.bp.xx.crossDress.network.payload.GraphicsDeviceInfo
import com.bp.xx.flavors.configs.ConfigGraphics
import com.bp.xx.framework.ext.toJson
import com.bp.xx.framework.utils.DeviceInfoUtils
import com.bp.xx.framework.utils.NetworkUtils
import com.bp.xx.framework.utils.TimeUtils
import com.bp.xx.network.di.CommonNetworkModule
import com.bp.xx.network.interceptor.OfflineCacheInterceptor
import com.bp.xx.network.interceptor.OnlineCacheInterceptor
import com.bp.xx.network.internalServer.interceptor.ReqHeaderInterceptor
import com.bp.xx.network.internalServer.interceptor.ReqQueryParamInterceptor
import com.bp.xx.network.internalServer.interceptor.ReqSignatureInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object NetworkModule {
    /**
     * Set only by init and read once, when graphicsApi is first created, so a later init call does
     * not change the device parameter of a client that already exists.
     */
    private lateinit var graphicsDeviceInfo: GraphicsDeviceInfo
    private var offlineCacheInterceptor: OfflineCacheInterceptor? = null
    private var onlineCacheInterceptor: OnlineCacheInterceptor? = null

    private fun providerGraphicsApiService(): GraphicsApi {
        val reqHeaderInterceptor = ReqHeaderInterceptor().apply {
            addHead(
                "Content-Type",
                "application/json"
            ).addHead("X-Crypto","des")
        }
        val reqSignatureInterceptor = ReqSignatureInterceptor().apply {
            readSignatureKey(
                ConfigGraphics.API_SECRET
            )
        }

        // The device value is encoded once, here, so the network type captured at init stays fixed
        // for the client's whole life.
        var reqQueryParamInterceptor = ReqQueryParamInterceptor().apply {
            addQueryParam("api_key", ConfigGraphics.API_KEY)
            addQueryParam(
                "device", NetworkDeviceUtils.getEncryptDeviceString(
                    ConfigGraphics.SECRET_KEY,
                    graphicsDeviceInfo.toJson()
                )
            )
        }
        // OkHttp runs interceptors in the order they are added, so the signature step sees the
        // headers and every query parameter, including timestamp, and logging sees the finished
        // request.
        val okHttpClient = CommonNetworkModule.provideBaseHttpClientBuilder()
            .addInterceptor(reqHeaderInterceptor)
            .addInterceptor(reqQueryParamInterceptor)
            .addInterceptor { chain ->
                ReqQueryParamInterceptor().apply {
                    // A new interceptor is built per request, so each call carries the time at
                    // which it was sent rather than the time the client was built.
                    addQueryParam("timestamp", TimeUtils.getCurrentTime().toString())
                }.intercept(chain)
            }
            .addInterceptor(reqSignatureInterceptor)
            .addInterceptor(CommonNetworkModule.loggingInterceptor)
            .build()

        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(CommonNetworkModule.moshiConverter)
            .baseUrl(ConfigGraphics.BASE_URL)
            .build()
            .create(GraphicsApi::class.java)
    }

    /**
     * Synchronized lazy creates the client only once, even when several threads ask for it first
     * at the same moment.
     */
    val graphicsApi: GraphicsApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        providerGraphicsApiService()
    }

    fun init(context: Context) {
        // Type 1 is the value GraphicsDeviceInfo marks as android.
        graphicsDeviceInfo =
            GraphicsDeviceInfo(
                context.packageName,
                AppConfig.getVersionCode(),
                1,
                DeviceInfoUtils.deviceBrand,
                NetworkUtils.getNetWorkTypeName(context),
                DeviceInfoUtils.getAndroidID(context)
            )
        // Each init call rebuilds both cache interceptors: an offline limit of 24 hours, and an
        // online limit of 30 * 60 = 1800 in the builder's own unit.
        offlineCacheInterceptor = OfflineCacheInterceptor.Builder()
            .setApplicationContext(context)
            .setMaxOfflineCacheDuration(24)
            .setOfflineCacheTimeUnit(TimeUnit.HOURS)
            .build()
        onlineCacheInterceptor = OnlineCacheInterceptor.Builder()
            .setMaxCacheTimeDuration(30 * 60)
            .build()
    }

}
