package com.bp.xx.business.ad.strategy

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.proxy.base.SingleAdProxy
import com.bp.xx.business.ad.proxy.core.AdProxyListenerProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic
import java.lang.ref.WeakReference

/**
 * 单广告位策略: 每个广告流程使用一个 [SingleAdProxy], 上一个流程结束或已开始展示后再加载时新建流程.
 * loadAd / showAd 传入的监听接收之后的广告事件; showAd 不传监听时沿用加载时的监听.
 *
 * @param autoLoad 展示时广告未加载则自动加载
 * @param autoLoadNextAfterShown 广告展示结束后自动加载下一个
 */
abstract class SingleAdStrategy(
    private val buildVirtualId: () -> String,
    private val buildStatisticProxy: () -> IAdProxyStatistic?,
    private val autoLoad: Boolean,
    private val autoLoadNextAfterShown: Boolean,
) {
    private var mAdProxy: SingleAdProxy? = null
    private var mListenerProxy: AdProxyListenerProxy? = null
    private var mLastLoadContext: WeakReference<Context>? = null
    private var mLastAdSize: Size? = null

    private fun isProxyUsable(proxy: SingleAdProxy?) =
        proxy != null && !proxy.isAdFinished() && !proxy.isAdShowStarted()

    private fun newProxy(listener: IAdProxyListener?): SingleAdProxy {
        val listenerProxy = object : AdProxyListenerProxy(listener) {
            override fun onAdProgressFinish() {
                super.onAdProgressFinish()
                onProxyFinished(holder)
            }

            lateinit var holder: SingleAdProxy
        }
        val proxy = SingleAdProxy(
            buildVirtualId(),
            listenerProxy,
            adAutoLoad = autoLoad,
            adProxyStatistic = buildStatisticProxy(),
        )
        listenerProxy.holder = proxy
        mAdProxy = proxy
        mListenerProxy = listenerProxy
        return proxy
    }

    private fun onProxyFinished(proxy: SingleAdProxy) {
        if (!autoLoadNextAfterShown || proxy !== mAdProxy || !proxy.isAdShowStarted()) {
            return
        }
        val context = mLastLoadContext?.get() ?: return
        newProxy(null).loadAd(context, 1, mLastAdSize)
    }

    protected fun performLoadAd(context: Context, adSize: Size?, listener: IAdProxyListener?) {
        mLastLoadContext = WeakReference(context)
        mLastAdSize = adSize
        val current = mAdProxy
        val proxy = if (isProxyUsable(current)) {
            listener?.let { mListenerProxy?.instance = it }
            current!!
        } else {
            newProxy(listener)
        }
        proxy.loadAd(context, 1, adSize)
    }

    protected fun performShowAd(context: Context, adContainer: FrameLayout?, listener: IAdProxyListener?) {
        val current = mAdProxy
        val proxy = if (isProxyUsable(current)) {
            listener?.let { mListenerProxy?.instance = it }
            current!!
        } else {
            newProxy(listener)
        }
        proxy.showAd(context, adContainer)
    }

    fun cancel() {
        mAdProxy?.cancel()
        mAdProxy = null
        mListenerProxy = null
    }
}
