package com.bp.xx.business.abTest.handler

/**
 * ab测试处理逻辑
 */
interface IABHandler {
    /**
     * ab正式请求回调
     * @param resp 返回结果
     */
    suspend fun get(resp: String)

    /** 调用ab缺省回调 */
    suspend fun initDefault() {}
}
