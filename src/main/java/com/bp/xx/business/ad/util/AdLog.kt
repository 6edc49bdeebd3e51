package com.bp.xx.business.ad.util

import android.util.Log

/**
 * 广告模块日志, 由 [setLogEnable] 开关
 */
object AdLog {
    @Volatile
    private var sLogEnable = false

    fun setLogEnable(enable: Boolean) {
        sLogEnable = enable
    }

    fun i(tag: String, msg: String) {
        if (sLogEnable) Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (sLogEnable) Log.e(tag, msg)
    }
}
