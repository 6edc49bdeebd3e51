/*
 * Keeps the process-wide ad settings and the list of registered third-party platforms, and runs
 * the one-time SDK setup. init copies the channel and both timeouts into fields that the getters
 * later serve to loaders and providers. Before init runs, the getters return the defaults. The
 * AtomicBoolean lets only the first init call take effect, and isEnable reports whether that call
 * has happened.
 */
package com.bp.xx.business.ad.manager.sdk

import a2.AdServerSwitch
import android.content.Context
import com.bp.xx.business.ad.common.ConstAdDefaultSetting
import com.qq.e.comm.managers.setting.GlobalSetting
import f2.AdInitParams
import app.gate.AdGate
import java.util.concurrent.atomic.AtomicBoolean

object AdSdkInitializer {
    /**
     * Platforms are tried in the order they were added, and getAdPlatformList hands out this same
     * list rather than a copy.
     */
    private val sPlatformList = ArrayList<IThirdPartyPlatform>()
    private val sInitialized = AtomicBoolean(false)

    private var sChannel: String = "234"
    private var sCacheTimeout: Long = ConstAdDefaultSetting.AdCacheTimeout
    private var sOuterLoadTimeout: Long = ConstAdDefaultSetting.AdOuterLoadTimeout

    fun addAdPlatform(platform: IThirdPartyPlatform) {
        sPlatformList.add(platform)
    }

    fun getAdPlatformList(): List<IThirdPartyPlatform> = sPlatformList

    fun getChannel(): String = sChannel
    fun getCacheTimeout(): Long = sCacheTimeout
    fun getOuterLoadTimeout(): Long = sOuterLoadTimeout

    fun init(
        context: Context,
        goId: String,
        googleId: String,
        channel: String,
        installTime: Long,
        cacheTimeout: Long,
        outerLoadTimeout: Long,
        isShowLog: Boolean,
        isTestServer: Boolean
    ) {
        // compareAndSet lets only one caller switch false to true, so any later call changes
        // nothing, even one with different arguments.
        if (sInitialized.compareAndSet(false, true)) {
            sChannel = channel
            sCacheTimeout = cacheTimeout;
            sOuterLoadTimeout = outerLoadTimeout;
            val packageName = context.packageName;
            val appInfo = AdInitParams("-1", installTime, false)
            AdGate.setLogEnabled(isShowLog)
            AdServerSwitch.setTestServer(isTestServer)
            AdGate.init(
                context,
                packageName,
                goId,
                googleId,
                channel,
                appInfo
            )
            GlobalSetting.setEnableCollectAppInstallStatus(false);
        }
    }

    fun isEnable(): Boolean = sInitialized.get()
}
