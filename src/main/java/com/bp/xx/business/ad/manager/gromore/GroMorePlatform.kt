/*
 * Wraps the TTAdSdk mediation SDK as a singleton IThirdPartyPlatform. init builds a TTAdConfig and
 * starts the SDK once. The start callback stores the outcome in initializeFinished and posts it to
 * initializedState for observers. createAdLoader and showAd run through onEnable, which checks
 * only that init was called; isEnable also requires a successful start. showAd hands the actual
 * display to the AbsGMAdWrapper held by the first response item.
 */
package com.bp.xx.business.ad.manager.gromore

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.manager.sdk.IThirdPartyPlatform
import com.bp.xx.business.ad.util.AdLog
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import f2.AdCallbacks
import app.request.RequestState
import java.util.concurrent.atomic.AtomicBoolean

object GroMorePlatform : IThirdPartyPlatform {

    const val TAG = "AdManager_GM"
    /**
     * Set by the first init call, so any later call is ignored even if the SDK start failed.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Written only from the start callback: true after success, false after failure.
     */
    internal val initializeFinished = AtomicBoolean(false)
    // No value until the SDK start reports, so false means that the start failed.
    internal val initializedState = MutableLiveData<Boolean>()
    val initializedObservable: LiveData<Boolean> get() = initializedState
    /**
     * Handed to the SDK through the custom controller built in createConfig; every entry is the
     * string "0".
     */
    val userPrivacyConfig: Map<String, Any> = mutableMapOf<String, Any>().apply {
        put("netop", "0")
        put("mipaddr", "0")
        put("wipddr", "0")
        put("installUninstallListen", "0")
    }

    private fun createConfig(appId: String, appName: String, isDebug: Boolean): TTAdConfig {
        AdLog.i(TAG, "[Init] -------------------------------- ")
        AdLog.i(TAG, "[Init] 初始化 GroMore")
        AdLog.i(TAG, "- AppId   : $appId")
        AdLog.i(TAG, "- AppName : $appName")
        AdLog.i(TAG, "- Debug   : $isDebug")
        return TTAdConfig.Builder()
            .appId(appId)
            .appName(appName)
            .debug(isDebug)
            .useMediation(true)
            .setMediationConfig(createMediationConfig(isDebug))
            .customController(object : TTCustomController() {
                override fun userPrivacyConfig(): Map<String, Any> {
                    return GroMorePlatform.userPrivacyConfig
                }
            })
            .build()
    }

    private fun createMediationConfig(isDebug: Boolean): MediationConfig {
        return MediationConfig.Builder()
            .setOpenAdnTest(isDebug)
            .build()
    }

    fun init(context: Context, appId: String, appName: String, isDebug: Boolean) {
        // compareAndSet lets exactly one caller run init and start, even when init is called
        // concurrently.
        if (initialized.compareAndSet(false, true)) {
            TTAdSdk.init(context, createConfig(appId, appName, isDebug))
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    AdLog.i(TAG, "[Init] 初始化成功")
                    initializeFinished.set(true)
                    // postValue delivers later on the main thread, so initializeFinished is
                    // already true when observers see this value.
                    initializedState.postValue(true)
                }

                override fun fail(code: Int, msg: String?) {
                    AdLog.e(TAG, "[Init] 初始化失败: Code[$code] Msg[$msg]")
                    initializeFinished.set(false)
                    initializedState.postValue(false)
                }
            })
        }
    }

    fun isEnable(): Boolean {
        // False while start is still pending and after it has failed.
        return initialized.get() && initializeFinished.get()
    }

    // Runs the block only after init() has been called; otherwise logs and returns null.
    private fun <T> onEnable(actionName: String, block: () -> T): T? {
        if (!initialized.get()) {
            AdLog.e(TAG, "[${actionName}] 广告平台未调用初始化")
            return null
        }
        return block()
    }

    override fun isSupportAdSource(adSourceType: Int): Boolean {
        // Only source type 70 is handled by this platform.
        return adSourceType == 70
    }

    override fun createAdLoader(
        context: Context,
        adCount: Int,
        adSize: Size?
    ): AdCallbacks? {
        // Returns null before init; once init has been called, a loader is created even if start
        // has not finished.
        return onEnable("Load") {
            GroMorePlatformAdLoader(context, adCount, adSize)
        }
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adInfo: AdWrapper,
        adInfoBean: RequestState,
        adViewContainer: FrameLayout?
    ): Boolean {
        // A null first item or an ad that is not an AbsGMAdWrapper yields false, as does calling
        // before init.
        return onEnable("Show") {
            (adInfoBean.response.items[0]?.ad() as? AbsGMAdWrapper)
                ?.showAd(context, adProvider, adVirtualId, adViewContainer) ?: false
        } ?: false
    }
}
