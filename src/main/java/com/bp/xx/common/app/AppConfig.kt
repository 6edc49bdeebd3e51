/*
 * Holds app-wide settings in one object: init stores the Application, then records the
 * first-install version code and first-start time in StoreUtils. Version, channel, build flags and
 * a stored statistics id are read from here. init must run before application, channel, or the
 * statistics id is read, because mContext is lateinit. The flags are fixed values, and isLoggable
 * and isBuyUserTesting are derived from isDebug.
 */
package com.bp.xx.common.app

import android.app.Application
import channel.ChannelHelper
import com.bp.xx.common.constant.TimeConstants
import com.bp.xx.framework.utils.StoreUtils
import device.DeviceInfo

object AppConfig {
    private lateinit var mContext: Application

    fun init(context: Application) {
        mContext = context
        // Reading the getter here saves the first-start time on the first launch, so later reads
        // return that saved value.
        installTime
        getFirstInstallVersion()
    }

    val application: Application get() = mContext

    fun getVersionName() = "1.0.1"

    fun getVersionCode() = 2

    /**
     * 发包渠道
     */
    val channel: String by lazy {
        val channel = ChannelHelper.getChannelName(mContext)
        // An empty channel name falls back to "234", and the lazy value is computed once per
        // process.
        channel.ifEmpty { "234" }
    }

    /**
     * 获取初次安装的版本
     */
    fun getFirstInstallVersion(): Int {
        var versionCode = StoreUtils.getInt("key_first_install_vc", -1)
        // -1 means nothing is stored yet, so the current version code is saved once and returned
        // by every later call.
        if (versionCode == -1) {
            versionCode = getVersionCode()
            StoreUtils.put("key_first_install_vc", versionCode)
        }
        return versionCode
    }

    /**
     * 获取安装时间
     */
    val installTime: Long get() {
        var installTime = StoreUtils.getLong("key_first_start_time", -1)
        if (installTime == -1L) {
            installTime = System.currentTimeMillis()
            StoreUtils.put("key_first_start_time", installTime)
        }
        return installTime
    }

    /**
     * 获取安装天数
     */
    fun getInstallDays(): Int {
        // The elapsed time is divided by TimeConstants.A_DAY, truncated, then one is added, so the
        // first period counts as 1; for example, an elapsed 1.5 A_DAY gives 1 + 1 = 2.
        return ((System.currentTimeMillis() - installTime) / TimeConstants.A_DAY).toInt() + 1
    }

    /**
     * 是否打开日志
     */
    val isLoggable: Boolean get() {
        return isDebug
    }

    /**
     * 是否为 Debug
     */
    val isDebug: Boolean get() {
        return false
    }

    /**
     * 是否是测试服务器
     */
    val isTestServer: Boolean get() {
        return false
    }

    /**
     * 是否是内测服务器
     */
    val isMLTestServer: Boolean get() {
        return isTestServer
    }

    /**
     * 强制付费用户测试
     */
    val isForceBuyUser: Boolean get() {
        return false
    }

    /**
     * 是否付费用户测试中(建议只在Debug模式下使用)
     */
    val isBuyUserTesting: Boolean get() {
        return isDebug && isForceBuyUser
    }

    /**
     * 获取本地存储的统计AndroidId
     */
    fun getStatisticAndroidId(): String {
        // The id is cached in memory after the first call, a stored id is reused if one exists,
        // and otherwise a new one is generated and stored.
        if (statisticAndroidId.isEmpty()) {
            val androidId = StoreUtils.getString("key_statistic_android_id", "")
            statisticAndroidId = if (androidId.isEmpty()) generateStatisticAndroidId() else androidId
        }
        return statisticAndroidId
    }

    val isEnableStatisticAndroidId: Boolean
        get() = true

    private var statisticAndroidId = ""

    /**
     * 新生成统计AndroidId
     */
    private fun generateStatisticAndroidId(): String {
        // 使用 AndroidId
        val androidId = DeviceInfo.getAndroidId(mContext)
        StoreUtils.put("key_statistic_android_id", androidId)
        return androidId!!
    }
}
