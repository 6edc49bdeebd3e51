@file:JvmName("ClickKt")

package com.bp.xx.framework.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember

/**
 * Wraps [onClick] so that clicks within 300 ms of the last handled one are ignored.
 */
@Composable
fun antiShakeClick(onClick: () -> Unit): () -> Unit {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    return {
        val currentTimeMillis = System.currentTimeMillis()
        // The first click passes because the stored time starts at 0. After a handled click at
        // 1000, the next one fires from 1300.
        if (currentTimeMillis - 300L >= lastClickTime.longValue) {
            onClick()
            lastClickTime.longValue = currentTimeMillis
        }
    }
}
