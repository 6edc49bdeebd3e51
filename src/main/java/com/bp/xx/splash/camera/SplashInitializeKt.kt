/*
 * A TheRouter flow task that runs once both agreed-init tasks are done and emits the completion
 * signal on the main dispatcher; the splash activity collects this signal, and the replay keeps it
 * available for late subscribers.
 */
@file:JvmName("SplashInitializeKt")

package com.bp.xx.splash.camera

import android.content.Context
import com.bp.xx.framework.utils.LogUtils
import com.therouter.app.flowtask.lifecycle.FlowTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs after the business_init_agreed and common_init_agreed tasks.
 */
@FlowTask(taskName = "splash_init", dependsOn = "business_init_agreed,common_init_agreed")
fun initAfterBusiness(context: Context) {
    LogUtils.d("InitTAG", "启动模块初始化")
    CoroutineScope(Dispatchers.Main).launch {
        SplashInitialize.businessInitComplete.emit(Unit)
    }
}
