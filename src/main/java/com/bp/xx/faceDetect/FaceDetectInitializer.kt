/*
 * Startup task run after AgreePrivacy; constructing FaceAppUtil starts SDK setup and registers the
 * shared instance.
 */
package com.bp.xx.faceDetect

import android.content.Context
import com.bp.xx.framework.utils.LogUtils
import com.therouter.app.flowtask.lifecycle.FlowTask

/**
 * 人脸检测库
 */
@FlowTask(taskName = "face_detect_init", dependsOn = "AgreePrivacy")
fun initAfterAgreed(context: Context) {
    LogUtils.d("InitTAG", "人脸检测初始化")
    FaceAppUtil(context)
}
