package com.bp.xx.business.ad.util.kit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 判断当前 Owner 的 Lifecycle 的 state 是否是 [Lifecycle.State.STARTED] 或之上
 */
fun LifecycleOwner.isStarted(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
