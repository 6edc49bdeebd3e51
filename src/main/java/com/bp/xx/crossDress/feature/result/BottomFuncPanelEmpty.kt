/*
 * Singleton no-op `() -> Unit`; invoking it does nothing at all.
 */
package com.bp.xx.crossDress.feature.result

internal object BottomFuncPanelEmpty : () -> Unit {
    override fun invoke() {
    }
}
