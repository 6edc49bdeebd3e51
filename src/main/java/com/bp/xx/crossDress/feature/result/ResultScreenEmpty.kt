/*
 * Singleton no-op `() -> Unit`; invoking it does nothing at all.
 */
package com.bp.xx.crossDress.feature.result

internal object ResultScreenEmpty : () -> Unit {
    override fun invoke() {
    }
}
