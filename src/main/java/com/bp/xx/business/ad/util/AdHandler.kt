package com.bp.xx.business.ad.util

import android.os.Handler
import android.os.Looper

/**
 * 主线程执行工具
 */
object AdHandler {
    private val sMainHandler = Handler(Looper.getMainLooper())

    /** Runs block at once on the main thread, else posts it there. */
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            sMainHandler.post(block)
        }
    }

    /** Always posts block to the main thread, so it runs after the current work. */
    fun postToMain(block: () -> Unit) {
        sMainHandler.post(block)
    }

    fun postDelayed(delayMillis: Long, block: Runnable) {
        sMainHandler.postDelayed(block, delayMillis)
    }

    fun removeCallbacks(block: Runnable) {
        sMainHandler.removeCallbacks(block)
    }
}
