package com.bp.xx.business.ad.util

/**
 * 单次定时器, 到时在主线程回调 onTimeout
 */
class AdTimer(private val onTimeout: (Any?) -> Unit) {
    @Volatile
    private var mActive = false

    private val mTask = Runnable {
        if (mActive) {
            mActive = false
            onTimeout(null)
        }
    }

    fun isActive(): Boolean = mActive

    fun startTimer(timeoutMillis: Long) {
        AdHandler.removeCallbacks(mTask)
        mActive = true
        AdHandler.postDelayed(timeoutMillis, mTask)
    }

    fun cancelTimer() {
        mActive = false
        AdHandler.removeCallbacks(mTask)
    }
}
