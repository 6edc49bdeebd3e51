package com.bp.xx.splash.camera

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 业务模块初始化完成通知
 */
object SplashInitialize {
    /**
     * 业务初始化完成后发送，启动页收到后继续后续流程。
     */
    val businessInitComplete = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
