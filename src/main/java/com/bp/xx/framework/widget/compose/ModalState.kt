/*
 * Keeps a modal's shown or hidden flag in Compose state, so a composable that reads currentValue
 * recomposes when show() or hide() changes it.
 */
package com.bp.xx.framework.widget.compose

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver

class ModalState(val initialValue: ModalValue) {

    companion object {
        // A restored state always starts hidden
        val SAVER: Saver<ModalState, *> = Saver(save = { it.initialValue }, restore = {
            ModalState(ModalValue.Hidden)
        })
    }

    /**
     * initialValue only seeds this; the public property keeps the constructor value after later
     * changes, and that is what SAVER writes out.
     */
    private var _initialValue by mutableStateOf(initialValue)
    var isRetry = true

    val currentValue: ModalValue get() = _initialValue

    fun hide() {
        if (_initialValue != ModalValue.Hidden) {
            _initialValue = ModalValue.Hidden
        }
    }

    fun show() {
        if (_initialValue != ModalValue.Show) {
            _initialValue = ModalValue.Show
        }
        Log.d("Modal", "show,_initialValue:${_initialValue}")
    }
}
