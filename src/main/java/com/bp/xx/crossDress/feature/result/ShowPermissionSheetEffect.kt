/*
 * Reacts to a result-screen effect by showing the modal bottom sheet; `invoke` suspends while the
 * sheet state changes.
 */
package com.bp.xx.crossDress.feature.result

import androidx.compose.material.ModalBottomSheetState

internal class ShowPermissionSheetEffect(
    private val sheetState: ModalBottomSheetState,
) {
    suspend fun invoke(effect: CrossDressResultEffect) {
        // Only `ShowPermissionSheet` opens the sheet; any other effect is ignored here.
        if (effect == CrossDressResultEffect.ShowPermissionSheet) {
            sheetState.show()
        }
    }
}
