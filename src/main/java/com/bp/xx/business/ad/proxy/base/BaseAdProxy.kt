/*
 * Runs one ad flow through load, show and finish, and ignores later load, show and runInProgress
 * calls once the flow has finished or been cancelled. loadAd and showAd set their called flags and
 * then hand off to the subclass hooks onLoadAd and onShowAd. An optional load timer cancels the
 * flow if it fires before the flow ends. finishAdProgress and cancel share one atomic finished
 * flag, so the listener's onAdProgressFinish is posted through AdHandler only on the first of
 * them.
 */
package com.bp.xx.business.ad.proxy.base

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.util.AdHandler
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdTimer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 广告流程实现抽象类
 * 实现广告流程控制相关方法, 如广告加载超时、取消加载等
 */
abstract class BaseAdProxy(
    val adProxyListener: IAdProxyListener,
    val adAutoLoad: Boolean = false,
    val adLoadTimeout: Long? = null
) : IAdProxy {

    open val tag: String
        get() = "AdProxy"
    /**
     * Lazy, so it reads the overridden tag the first time it is used and keeps that value.
     */
    val logTag: String by lazy { tag }

    var isAdLoadCalled = false
        private set
    var isAdShowCalled = false
        private set
    var isAdProgressCancel = false
        private set
    val isAdProgressFinished: Boolean
        get() = isAdProgressFinishedAtomic.get()
    var isAdLoadTimeout = false
        private set

    private val isAdProgressFinishedAtomic = AtomicBoolean(false)
    var timestampLoadStart: Long = 0L
    var timestampShowStart: Long = 0L
    /**
     * When it fires, it does nothing if the flow already ended or a timeout was already recorded;
     * otherwise it marks the timeout and calls the overridable cancel(), so a subclass's cancel
     * logic also runs.
     */
    private val loadTimer = AdTimer { _ ->
        if (!isAdProgressFinished) {
            if (isAdLoadTimeout) {
                return@AdTimer
            }

            isAdLoadTimeout = true
            AdLog.e(logTag, "[Load-Timer] 加载超时, 取消广告流程")

            cancel()
        }
    }

    /**
     * 抽象: 广告加载实现
     */
    abstract fun onLoadAd(context: Context, adCount: Int, adSize: Size?)

    /**
     * 抽象: 广告展示实现
     */
    abstract fun onShowAd(context: Context, adContainer: FrameLayout? = null)


    /**
     * 结束广告流程
     *
     * @param isCancel 是否取消流程
     */
    private fun finishAdProgressInternal(isCancel: Boolean) {
        // Runs before the flag flips, because cancelAdLoadTimer returns early once the flow is
        // finished.
        cancelAdLoadTimer()

        // Only the first finish or cancel takes effect: a cancel after finishAdProgress leaves
        // isAdProgressCancel false and sends no second callback.
        if (isAdProgressFinishedAtomic.compareAndSet(false, true)) {
            isAdProgressCancel = isCancel

            AdLog.i(logTag, "[Progress] 流程${if (isCancel) "取消" else "结束"}")

            AdHandler.runOnMainThread {
                adProxyListener.onAdProgressFinish()
            }
        }
    }

    override val loadAdStartTime: Long
        get() = timestampLoadStart

    override val showAdStartTime: Long
        get() = timestampShowStart

    override fun cancel() {
        finishAdProgressInternal(true)
    }

    fun finishAdProgress() {
        finishAdProgressInternal(false)
    }

    fun startAdLoadTimer() {
        if (isAdProgressFinished) {
            return
        }

        if (loadTimer.isActive()) {
            loadTimer.cancelTimer()
        }

        // A null, zero or negative timeout leaves no timer running; the log uses whole seconds, so
        // 1500 shows as 1s.
        if (adLoadTimeout != null && adLoadTimeout > 0) {
            loadTimer.startTimer(adLoadTimeout)
            AdLog.i(logTag, "[Load-Timer] 加载定时, 时长[${adLoadTimeout / 1000L}s]")
        }
    }

    fun cancelAdLoadTimer() {
        if (isAdProgressFinished) {
            return
        }

        loadTimer.takeIf { it.isActive() }?.cancelTimer()
    }

    override fun loadAd(context: Context, adCount: Int, adSize: Size?) {
        if (isAdProgressFinished) {
            return
        }

        AdLog.i(logTag, "[Load] 尝试加载")
        isAdLoadCalled = true

        onLoadAd(context, adCount, adSize)
    }

    override fun showAd(context: Context, adContainer: FrameLayout?) {
        if (isAdProgressFinished) {
            return
        }

        AdLog.i(logTag, "[Load] 尝试展示")
        isAdShowCalled = true

        onShowAd(context, adContainer)
    }

    fun runInProgress(block: () -> Unit) {
        if (isAdProgressFinished) {
            return
        }

        block()
    }

}
