/*
 * Forwards every event of the given lifecycle to a callback while the composable is in
 * composition.
 */
@file:JvmName("LifecycleEffectKt")

package com.bp.xx.framework.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun LifecycleEffect(
    lifecycle: Lifecycle,
    onLifecycleEvent: (Lifecycle.Event) -> Unit = {}
) {
    // Keyed on lifecycle, so passing a new lifecycle removes the old observer and registers a
    // fresh one.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            onLifecycleEvent(event)
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
