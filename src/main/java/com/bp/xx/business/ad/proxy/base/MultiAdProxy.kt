/*
 * Drives a group of child ad proxies as one flow: loading fans out to every child, showing is left
 * to the subclass's onShowNextAd, and cancelling ends this flow and then cancels each child. An
 * empty list ends the flow through finishAdProgress rather than cancel, so isAdProgressCancel
 * stays false.
 */
package com.bp.xx.business.ad.proxy.base

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.proxy.core.IAdProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.util.AdLog

/**
 * 多广告流程抽象实现类
 * 处理多流程下一步实现控制
 */
abstract class MultiAdProxy constructor(
    multiAdProxyListener: IMultiAdProxyListener,
    adAutoLoad: Boolean = false,
    adLoadTimeout: Long? = null
) : BaseAdProxy(
    multiAdProxyListener,
    adAutoLoad,
    adLoadTimeout
) {


    /** 多广告回调 */
    val multiAdProxyListener: IMultiAdProxyListener
        get() = adProxyListener as IMultiAdProxyListener

    /** 广告列表 */
    abstract val adProxyList: List<IAdProxy>

    override val tag: String
        get() = "AdProxy_Multi"


    override fun cancel() {
        super.cancel()

        // Children are cancelled on every call, even when this flow had already finished.
        adProxyList.forEach {
            it.cancel()
        }
    }

    abstract fun onShowNextAd()

    override fun onLoadAd(context: Context, adCount: Int, adSize: Size?) {
        if (adProxyList.isNotEmpty()) {
            adProxyList.forEach {
                // Each child gets the same count and size, and all are started in one pass rather
                // than one after another.
                it.loadAd(context, adCount, adSize)
            }
        } else {
            AdLog.i(logTag, "[Process] 流程结束: 广告列表为空")
            finishAdProgress()
        }
    }

    override fun onShowAd(context: Context, adContainer: FrameLayout?) {
        if (adProxyList.isNotEmpty()) {
            onShowNextAd()
        } else { // 广告列表为空
            AdLog.i(logTag, "[Process] 流程结束: 广告列表为空")
            finishAdProgress()
        }
    }


    /**
     * Its only added callback has an empty default body, so listeners need not override it.
     */
    interface IMultiAdProxyListener : IAdProxyListener {

        /**
         * 广告加载流程执行完毕回调
         */
        fun onAdLoadProgressFinished() {
            // 注: 默认实现
        }
    }

}
