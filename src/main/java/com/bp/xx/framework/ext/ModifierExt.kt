/*
 * Adds a Compose modifier that hides the software keyboard as soon as a press begins on the
 * modified element.
 */
package com.bp.xx.framework.ext

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

fun Modifier.autoCloseKeyboard(): Modifier = composed {
    val keyboardController = LocalSoftwareKeyboardController.current
    pointerInput(this) {
        detectTapGestures(
            onPress = { keyboardController?.hide() }
        )
    }
}
