package com.bp.xx.crossDress.feature.result

/**
 * No-op callback; invoking it has no effect on screen state.
 */
internal object ResultScreenEmpty2 : () -> Unit {
    override fun invoke() {
    }
}
