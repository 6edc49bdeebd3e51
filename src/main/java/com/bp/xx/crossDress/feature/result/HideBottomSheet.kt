/*
 * Holds a modal bottom sheet state so callers can hide it; `invoke` suspends, so it must run
 * inside a coroutine.
 */
package com.bp.xx.crossDress.feature.result

import androidx.compose.material.ModalBottomSheetState

internal class HideBottomSheet(
    private val sheetState: ModalBottomSheetState,
) {
    suspend fun invoke() {
        sheetState.hide()
    }
}
