/*
 * Base for wrappers that load and show one kind of SDK ad, identified by a virtual id and a real
 * id. A subclass loads ads and reports the result to the outer listener, then later shows the ad
 * into a container. The helper methods turn each kind of show failure into an AdEventManager
 * onAdShowFailed event, each with its own fixed code, message and flag.
 */
package com.bp.xx.business.ad.manager.gromore

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.provider.IAdProvider
import f2.AdCallbacks

abstract class AbsGMAdWrapper(
    val adVirtualId: Int,
    val adRealId: String,
) {

    /**
     * Every instance and subclass uses this same fixed tag, so all log lines from the wrappers
     * share one tag.
     */
    val adTag by lazy { "AdManager" }
    abstract val adTypeName: String


    /**
     * 加载广告。
     * @param outerAdListener 广告对象状态的接收对象。
     * @param adCount 要加载的广告对象总数。
     * @param adSize 广告对象的大小尺寸。
     */
    abstract fun loadAd(
        outerAdListener: AdCallbacks.AdListener2,
        adCount: Int = 1,
        adSize: Size? = null
    )

    /**
     * 展示广告
     * @return 返回 true，则说明位于Activity的广告正在展示
     */
    abstract fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout? = null,
    ): Boolean


    /**
     * The last argument is true here and for the missing-view and render failures, but false for
     * the container and context failures. AdEventManager decides what the flag means.
     */
    fun adShowFailedAdObjectInvalid(
        adProvider: IAdProvider, adVirtualId: String
    ) {
        AdEventManager.EventDispatcher.onAdShowFailed(
            adProvider, adVirtualId, 21, "没有广告对象", true
        )
    }

    fun adShowFailedContainerInvalid(
        adProvider: IAdProvider, adVirtualId: String
    ) {
        AdEventManager.EventDispatcher.onAdShowFailed(
            adProvider, adVirtualId, -1190, "没有广告容器", false
        )
    }

    fun adShowFailedContextInvalid(
        adProvider: IAdProvider, adVirtualId: String
    ) {
        AdEventManager.EventDispatcher.onAdShowFailed(
            adProvider, adVirtualId, -1180, "上下文异常", false
        )
    }

    fun adShowFailedNoneAdView(
        adProvider: IAdProvider, adVirtualId: String
    ) {
        AdEventManager.EventDispatcher.onAdShowFailed(
            adProvider, adVirtualId, -1200, "没有广告内容控件", true
        )
    }

    fun adShowFailedRenderFailed(
        adProvider: IAdProvider, adVirtualId: String
    ) {
        AdEventManager.EventDispatcher.onAdShowFailed(
            adProvider, adVirtualId, -1210, "广告渲染失败", true
        )
    }

}
