package com.bp.xx.crossDress.feature.result

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * The loading modal's content: the centred translucent box with the looping spinner.
 */
@Composable
fun BoxScope.LoadingFull() {
    loadingDialogContent()
}
