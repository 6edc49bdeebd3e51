/*
 * Result of a `DisposableEffect` that removes a `ResultResumeObserver` from the owner's lifecycle
 * when the effect is disposed, so it stops receiving resume callbacks.
 */
package com.bp.xx.crossDress.feature.result

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: ResultResumeObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
