/*
 * Runs work on the main thread through one Handler on the main Looper, created on first use:
 * immediately, after a delay, or inline when already there; remove cancels only pending posts of
 * that same Runnable.
 */
package com.bp.xx.framework.utils.kit

import android.os.Handler
import android.os.Looper

object MainThreadKit {

    // 使用委托属性 by lazy 来声明一个 Handler，将在第一次使用时进行初始化
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }


    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }


    fun post(runnable: Runnable, delayMs: Long) {
        mainHandler.postDelayed(runnable, delayMs)
    }

    fun ensureMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    fun remove(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }


}
