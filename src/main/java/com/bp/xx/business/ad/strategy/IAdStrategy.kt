/*
 * Contract for ad strategies that can be started and later cancelled.
 */
package com.bp.xx.business.ad.strategy

@Suppress("unused")
interface IAdStrategy {

    // 启动策略
    fun start()

    // 取消策略
    fun cancel()
}
