package com.bp.xx.crossDress.feature.result

/**
 * No-op callback; invoking it has no effect on panel state.
 */
internal object BottomFuncPanelEmpty2 : () -> Unit {
    override fun invoke() {
    }
}
