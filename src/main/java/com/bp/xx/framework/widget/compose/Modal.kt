/*
 * Draws caller content in a full-screen box that appears only while the given ModalState holds
 * Show, using the supplied enter and exit transitions. While the box is visible it takes back
 * presses and clicks, so nothing underneath reacts. rememberModalState creates the state, and
 * callers toggle it with show() and hide().
 */
package com.bp.xx.framework.widget.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

@Composable
fun Modal(
    modifier: Modifier = Modifier,
    state: ModalState,
    enter: EnterTransition = EnterTransition.None,
    exit: ExitTransition = ExitTransition.None,
    content: @Composable BoxScope.() -> Unit
) {
    // This reads a Compose-backed value, so calling show() or hide() triggers recomposition and
    // runs the transition; with the default None transitions the content switches instantly.
    AnimatedVisibility(visible = state.currentValue == ModalValue.Show, enter = enter, exit = exit) {

        // Swallow back presses while the modal is visible
        BackHandler {}
        Box(
            modifier = Modifier
                .fillMaxSize()
                // Consume clicks so they don't reach the content underneath
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                    }
                )
                .then(modifier)
        ) {
            content()
        }
    }
}

@Composable
fun rememberModalState(value: ModalValue = ModalValue.Hidden): ModalState {
    // Saving through SAVER keeps the state across recreation, but the restored state is hidden
    // whatever value was passed here.
    return rememberSaveable(saver = ModalState.SAVER) { ModalState(value) }
}
