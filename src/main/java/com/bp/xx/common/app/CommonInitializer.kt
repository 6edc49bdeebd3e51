/*
 * Runs app start-up as two TheRouter flow tasks. common_init runs after TheRouter's
 * pre-initialization and sets up storage, AppConfig, the stored launch count and debug logging.
 * common_init_agreed runs after AgreePrivacy and starts lifecycle tracking, the SDKs, networking
 * and OSS.
 */
package com.bp.xx.common.app

import android.app.Application
import android.content.Context
import com.bp.xx.common.data.network.NetworkModule
import com.bp.xx.common.oss.OssService
import com.bp.xx.flavors.configs.ConfigBugly
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils
import com.bp.xx.framework.utils.Timber
import com.therouter.app.flowtask.lifecycle.FlowTask
import kotlinx.coroutines.runBlocking
import sdk.SdkInitializer

@FlowTask(taskName = "common_init", dependsOn = "TheRouter_Before_Initialization")
fun initBeforeUserAgreement(context: Context) {
    LogUtils.d("InitTAG", "common_init")
    val application = context as Application
    // Must come first, because AppConfig.init and AppLifecycleManager.init both read from
    // StoreUtils.
    StoreUtils.init(application)
    val config = AppConfig
    config.init(application)
    AppLifecycleManager.init()
    if (config.isLoggable) Timber.plant(Timber.DebugTree())
}

@FlowTask(taskName = "common_init_agreed", dependsOn = "AgreePrivacy")
fun initAfterUserAgreement(context: Context) {
    // Blocks the calling thread until every step inside has returned.
    runBlocking {

        LogUtils.d("InitTAG", "common_init_agreed")
        AppLifecycleManager.initAfterAgreed()
        SdkInitializer.init(context, ConfigBugly.bugly_app_id, AppConfig.isTestServer)

        NetworkModule.init(context)

        OssService.instance.initOSS(context)
    }
}
