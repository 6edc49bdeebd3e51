package com.bp.xx.business.ad.manager.provider

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.listener.IAdListener

/**
 * 广告提供者: 按广告位加载、展示广告, 事件经广告位监听回调
 */
interface IAdProvider {
    fun loadAd(context: Context, adVirtualId: String, adCount: Int, adSize: Size?)

    fun showAd(context: Context, adVirtualId: String, adViewContainer: FrameLayout?)

    fun isAdLoading(adVirtualId: String): Boolean

    fun isFullScreenAdShowing(): Boolean

    fun getAdWrapper(adVirtualId: String, checkTimeout: Boolean): AdWrapper?

    fun setAdListener(adVirtualId: String, listener: IAdListener)

    fun getAdListener(adVirtualId: String): IAdListener?
}
