/*
 * Fetches A/B test data for a set of sids as a raw response string, turning the SDK's
 * callback-based request into a suspend call. The one-argument request reads the buy channel and
 * its type from BuySdkHelper and passes them to the three-argument form. That form builds a
 * request through getService and waits for its callback. Errors reported by the callback, and
 * ConfigException thrown while building or starting the request, both resolve to an empty string
 * instead of throwing, so callers treat "" as "no data". getService reads configuration and device
 * info again on every call.
 */
package com.bp.xx.business.abTest

import abtest.request.AbTestRequest
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.common.app.AppConfig
import com.bp.xx.framework.utils.DeviceInfoUtils
import com.bp.xx.framework.utils.LogUtils
import app.error.ConfigException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/** AB测试服务调用类 */
object ABServiceManager {
    private const val TAG = "ABServiceManager"

    /**
     * The channel and its type are read from BuySdkHelper each time this is called, not stored
     * here.
     */
    suspend fun request(sids: IntArray): String {
        return BuySdkHelper.run { request(sids, getBuyChannel(), getBuyChannelType()) }
    }

    /** 请求ab数据 */
    suspend fun request(sids: IntArray, buyChannel: String, userFrom: Int): String {
        // Suspends until one of the callbacks or the catch block resumes the continuation, and
        // each of these paths resumes it exactly once.
        return suspendCancellableCoroutine { continuation ->
            try {
                getService(sids, buyChannel, userFrom).request(
                    object : AbTestRequest.RequestCallback {
                        override fun onResponse(response: String) {
                            LogUtils.i(TAG, "[AB] 获取成功: $response")
                            // The full JSON text is returned unparsed, and checking its status is
                            // left to the caller, such as parseAbJson.
                            continuation.resume(response)
                            JSONObject(response).optInt("status", -1)
                        }

                        override fun onError(errorMsg: String?, errorCode: Int) {
                            LogUtils.e(TAG, "[AB] 获取失败: $errorCode | $errorMsg")
                            // An error becomes an empty string, which parseAbJson treats as "use
                            // the default config".
                            continuation.resume("")
                            post104AbFail(sids, errorCode)
                        }
                    }
                )
            } catch (e: ConfigException) {
                LogUtils.e(TAG, "[AB] 获取异常: ${e.message}")
                continuation.resume("")
            }
        }
    }

    /** 用户安装间隔天数 */
    private fun getCDay() = AppConfig.getInstallDays()

    /** 测试服为TEST，正式服为主包 */
    private fun getEntrance(): AbTestRequest.Builder.EntranceType =
        if (AppConfig.isTestServer) AbTestRequest.Builder.EntranceType.TEST else AbTestRequest.Builder.EntranceType.MAIN_PACKAGE

    /**
     * 构建ab请求器实例
     */
    private fun getService(sids: IntArray, buyChannel: String, userFrom: Int): AbTestRequest {
        val application = AppConfig.application
        // The logging flag is set on AbTestRequest before every build, so it follows
        // AppConfig.isLoggable at request time.
        AbTestRequest.setLogEnabled(AppConfig.isLoggable)
        // Country comes from the SIM, the upgrade flag from isUpdateUser (1 or 2) and the install
        // days from getCDay, and HTTPS is always on.
        return AbTestRequest.Builder()
            .setSid(sids)
            .setCid(1931) // the product id the buy SDK is given too
            .setCid2(1223)
            .setCversion(AppConfig.getVersionCode())
            .setLocal(DeviceInfoUtils.getSimCountryISO(application))
            .setUtmSource(buyChannel)
            .setUserFrom(userFrom)
            .setEntrance(getEntrance())
            .setCdays(getCDay())
            .setIsUpgrade(isUpdateUser())
            .setAndroidId(DeviceInfoUtils.getAndroidID(application))
            .setUseHttps(true)
        .build(application)
    }

    /**
     * @return 1：是升级，2：否升级
     */
    private fun isUpdateUser(): Int = if (BuySdkHelper.isUpgrade()) 1 else 2

    /** 获取ab失败 */
    internal fun post104AbFail(sids: IntArray, errorCode: Int) {
        if (sids.isNotEmpty()) {
            for (sid in sids) {
            }
        }
    }

    /** 处理ab请求成功的返回结果 */
    private fun post104AbReqSuccess(sids: IntArray, status: Int, opResult: String, json: JSONObject) {
        // A single-sid response keeps its data under datas.infos, while a multi-sid one uses
        // datas.infos_<sid>, the same split as in parseAbJson.
        if (sids.size == 1) {
            val datas = json.optJSONObject("datas")
            val infos = datas?.optJSONObject("infos")
            postAbRetention(sids[0], infos)
        } else {
            sids.forEach { sid ->
                val datas = json.optJSONObject("datas")
                LogUtils.e(TAG, "[AB] 获取datas: $datas")
                val infos = datas?.optJSONObject("infos_$sid")
                LogUtils.e(TAG, "[AB] 获取infos: $infos")
            }
        }
    }

    private fun postAbRetention(bid: Int, infos: JSONObject?) {
        // A missing infos object and a missing key both give -1.
        val abtests_id = infos?.optInt("abtest_id", -1) ?: -1 // ab实验id
        val filterId = infos?.optInt("filter_id", -1) ?: -1 // ab关联id
    }
}
