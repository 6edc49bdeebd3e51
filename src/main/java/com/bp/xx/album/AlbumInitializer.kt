/*
 * Copies the "demo" and "video" asset folders to device storage in an asynchronous flow task that
 * depends on the "AgreePrivacy" task.
 */
package com.bp.xx.album

import android.content.Context

import com.bp.xx.framework.utils.AssetsUtil
import com.bp.xx.framework.utils.LogUtils
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask(taskName = "album_init_agreed", dependsOn = "AgreePrivacy", async = true)
fun initAfterAgreed(context: Context){
    LogUtils.d("InitTAG", "初始化相机模块")
    AssetsUtil.copyAssetsDirToPhone(context, "demo")
    AssetsUtil.copyAssetsDirToPhone(context, "video")
}
