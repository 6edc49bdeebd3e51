package com.bp.xx.business.ad.proxy.base

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.proxy.core.AdParamsCache
import com.bp.xx.business.ad.proxy.core.AdProxyListenerProxy
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic
import com.bp.xx.business.ad.util.AdLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 多个单广告按列表顺序展示的广告流程
 * 所有子广告同时加载; 展示时依次展示列表中已加载(或加载中)的子广告, 前一个结束后展示下一个, 没有可展示的广告时流程结束
 */
abstract class MultiOrderSingleAdProxy(
    multiAdProxyListener: IMultiAdProxyListener,
    adAutoLoad: Boolean = false,
    adLoadTimeout: Long? = null
) : MultiAdProxy(multiAdProxyListener, adAutoLoad, adLoadTimeout) {

    private val mLoadEnded = mutableSetOf<SingleAdProxy>()
    private val mLoadProgressFinished = AtomicBoolean(false)
    private var mShowParams: AdParamsCache? = null
    private var mShowingAd: SingleAdProxy? = null
    private var mShowIndex = -1

    /**
     * Creates a child whose events go on to the multi listener, except its own progress end, which
     * moves this flow on.
     */
    fun createSingleAdProxy(adVirtualId: String, statistic: IAdProxyStatistic?): SingleAdProxy {
        val holder = ArrayList<SingleAdProxy>(1)
        val listener = object : AdProxyListenerProxy(multiAdProxyListener) {
            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                super.onAdLoadSuccess(adVirtualId, fromServer)
                holder.firstOrNull()?.let { onChildLoadEnded(it) }
            }

            override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
                super.onAdLoadFailed(adVirtualId, code, msg)
                holder.firstOrNull()?.let { onChildLoadEnded(it) }
            }

            override fun onAdProgressFinish() {
                holder.firstOrNull()?.let { onChildProgressFinished(it) }
            }
        }
        return SingleAdProxy(adVirtualId, listener, adProxyStatistic = statistic).also { holder.add(it) }
    }

    override fun onLoadAd(context: Context, adCount: Int, adSize: Size?) {
        startAdLoadTimer()
        super.onLoadAd(context, adCount, adSize)
    }

    override fun onShowAd(context: Context, adContainer: FrameLayout?) {
        mShowParams = AdParamsCache(context, adContainer)
        super.onShowAd(context, adContainer)
    }

    override fun onShowNextAd() {
        runInProgress {
            val list = adProxyList
            while (true) {
                mShowIndex++
                val next = list.getOrNull(mShowIndex) as? SingleAdProxy
                if (next == null) {
                    AdLog.i(logTag, "[Show] 流程结束: 没有可展示的广告")
                    mShowingAd = null
                    finishAdProgress()
                    return@runInProgress
                }
                // Skips a child whose load failed or that neither holds nor loads an ad.
                if (next.isAdFinished() || (!next.isAdCached() && !next.isAdLoading())) {
                    continue
                }
                val context = mShowParams?.context
                if (context == null) {
                    AdLog.e(logTag, "[Show] 流程结束: 上下文异常")
                    finishAdProgress()
                    return@runInProgress
                }
                AdLog.i(logTag, "[Show] 展示第${mShowIndex + 1}个广告: ${next.adVirtualId}")
                mShowingAd = next
                next.showAd(context, mShowParams?.adContainer)
                return@runInProgress
            }
        }
    }

    private fun onChildLoadEnded(child: SingleAdProxy) {
        mLoadEnded.add(child)
        if (mLoadEnded.containsAll(adProxyList) && mLoadProgressFinished.compareAndSet(false, true)) {
            AdLog.i(logTag, "[Load] 全部广告加载结束")
            cancelAdLoadTimer()
            multiAdProxyListener.onAdLoadProgressFinished()
        }
    }

    private fun onChildProgressFinished(child: SingleAdProxy) {
        onChildLoadEnded(child)
        if (child === mShowingAd) {
            mShowingAd = null
            onShowNextAd()
        }
    }
}
