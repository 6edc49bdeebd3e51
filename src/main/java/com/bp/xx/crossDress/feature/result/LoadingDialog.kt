/*
 * Shows LoadingFull inside a Modal whose visibility and state come from the caller's ModalState.
 */
package com.bp.xx.crossDress.feature.result

import androidx.compose.runtime.Composable
import com.bp.xx.framework.widget.compose.Modal
import com.bp.xx.framework.widget.compose.ModalState

@Composable
fun LoadingDialog(
    modalState: ModalState
){
    Modal(
        state = modalState
    ) {
        LoadingFull()
    }
}
