package com.bp.xx.business.ad.manager.provider

import android.content.Context

/**
 * 创建广告提供者
 */
interface IAdProviderBuilder {
    fun getAdProvider(context: Context): IAdProvider
}
