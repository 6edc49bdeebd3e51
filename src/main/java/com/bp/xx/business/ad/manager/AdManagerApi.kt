/*
 * Keeps one process-wide ad provider builder and a shared provider made from it.
 * setCoreAdProviderBuilder must run before either getter gives a non-null result; before that,
 * both return null.
 */
package com.bp.xx.business.ad.manager

import android.content.Context
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.manager.provider.IAdProviderBuilder

object AdManagerApi {

    private var sCoreAdProviderBuilder: IAdProviderBuilder? = null
    private var sCoreAdProvider: IAdProvider? = null

    /**
     * 每次调用时请创建生成新的{@link IAdProvider}实例对象
     * @param context 用于创建{@link IAdProvider}实例对象的Android上下文环境
     */
    fun createAdProviderInstance(context: Context): IAdProvider? {
        return sCoreAdProviderBuilder?.getAdProvider(context)
    }

    /**
     * 每次调用时重用同一个{@link IAdProvider}实例对象
     */

    fun getCoreAdProvider(): IAdProvider? {
        return sCoreAdProvider
    }

    /**
     * @param context 用于创建{@link IAdProvider}实例对象的Android上下文环境
     */
    fun setCoreAdProviderBuilder(context: Context, adProvider: IAdProviderBuilder) {
        sCoreAdProviderBuilder = adProvider
        // Builds the shared provider from the builder just stored, so each call replaces the
        // previous shared instance.
        sCoreAdProvider = AdManagerApi.createAdProviderInstance(context)
    }

}
