package com.bp.xx.business.ad.manager.sdk

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import app.request.RequestState
import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.provider.IAdProvider
import f2.AdCallbacks

/**
 * 第三方广告平台需要实现的接口
 */
interface IThirdPartyPlatform {

    /**
     * 是否支持 adSourceType 指定的广告源对应的类型
     * true - 有对应支持
     * false - 不对应支持
     */
    fun isSupportAdSource(adSourceType: Int) : Boolean

    /**
     * 创建广告加载器
     */
    fun createAdLoader(
        context: Context,
        adCount: Int = 1,
        adSize: Size? = null
    ): AdCallbacks?

    /**
     * 在 adViewContainer 上展示指定广告
     * 根据 adInfo 创建对应的广告视图并放到 adViewContainer 上
     */
    fun showAd(
        context: Context,
        adProvider: IAdProvider, adVirtualId: String, adInfo: AdWrapper,
        adInfoBean: RequestState,
        adViewContainer: FrameLayout?
    ) : Boolean
}
