package com.bp.xx.business.ad.util

/**
 * 耗时记录: 每个事件打印自创建起经过的时间
 */
class AdTimeTrace(private val tag: String) {
    private val mStart = System.currentTimeMillis()

    fun event(name: String) {
        AdLog.i(tag, "[Trace] $name: ${System.currentTimeMillis() - mStart}ms")
    }
}
