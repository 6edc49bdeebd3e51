package com.bp.xx.framework.utils

object TimeUtils {
    /** Now, in milliseconds since the epoch. */
    fun getCurrentTime(): Long = System.currentTimeMillis()
}
