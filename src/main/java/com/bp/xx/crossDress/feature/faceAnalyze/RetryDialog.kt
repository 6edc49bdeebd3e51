/*
 * Shows a modal prompt over a dimmed full-screen backdrop, with one message and one gradient
 * button, and shows or hides it through the given ModalState. The message and the value passed to
 * onRetry both follow modalState.isRetry. A remembered counter limits how many taps forward that
 * flag. After that, each tap reports false. The counter keeps its value across recompositions and
 * starts again only when the dialog leaves the composition.
 */
package com.bp.xx.crossDress.feature.faceAnalyze

import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bp.xx.common.R
import com.bp.xx.framework.widget.compose.Modal
import com.bp.xx.framework.widget.compose.ModalState
import com.bp.xx.framework.widget.compose.ModalValue

/**
 * Renders the dialog already shown, with the default no-op onRetry.
 */
@Preview
@Composable
private fun PreviewRetryDialog() {
    RetryDialog(ModalState(ModalValue.Show))
}

@Composable
fun RetryDialog(modalState: ModalState, onRetry: (Boolean) -> Unit = {}) {
    // Remaining retries before the button reports no retry
    var max by remember { mutableIntStateOf(3) }
    // Modal decides visibility from modalState and runs these enter and exit animations, so this
    // body does not check whether the dialog is shown.
    Modal(state = modalState, enter = fadeIn() + expandIn(), exit = shrinkOut() + fadeOut()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xB3000000))
                .systemBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF202020), RoundedCornerShape(16.dp))
                    .padding(vertical = 30.dp), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(if (modalState.isRetry) R.string.effect_failure_tip else R.string.effect_pep_tip),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                    )
                )
                Box(
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .height(48.dp)
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFFFFC831),
                                    Color(0xFFFE01DD),
                                    Color(0xFFAF50FF),
                                ), start = Offset(0f, Float.POSITIVE_INFINITY),
                                end = Offset(Float.POSITIVE_INFINITY, 0f)
                            ),
                            shape = RoundedCornerShape(24.dp)
                        )
                        .padding(horizontal = 21.dp)
                        .clickable {
                            // The check uses the count from before this tap. Starting at 3, taps
                            // one to three forward isRetry, and the fourth tap and every later one
                            // send false.
                            if (max <= 0) {
                                onRetry.invoke(false)
                            } else {
                                onRetry.invoke(modalState.isRetry)
                            }
                            // The count is lowered only after the callback runs, and it keeps
                            // going below zero, which still keeps the false branch.
                            max--
                        },
                    contentAlignment = Alignment.Center

                ) {
                    // The button label is the same for both messages.
                    Text(
                        text = stringResource(R.string.effect_failure_ok),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
    }
}
