package com.bp.xx.business.ad.common

/**
 * Ad source type ids; only GroMore (70) is defined here.
 */
object ConstAdSource {
    /**
     * Define GroMore ad source type.
     */
    const val GroMore = 70
}
