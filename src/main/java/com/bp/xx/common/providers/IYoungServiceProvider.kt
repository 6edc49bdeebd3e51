/*
 * Declares one suspending call, so implementers may await work before returning.
 */
package com.bp.xx.common.providers

interface IYoungServiceProvider {
    /**
     * 青少年模式
     *
     */
    suspend fun youngFace()
}
