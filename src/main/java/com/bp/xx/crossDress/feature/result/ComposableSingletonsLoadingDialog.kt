/*
 * Supplies the loading dialog's body as a composable lambda on BoxScope. It loads a Lottie
 * composition from the app assets and animates it in an endless loop. The animation is drawn at 30
 * dp inside a 72 dp half-transparent black rounded box, centred in the parent box and inset by the
 * system bars.
 */
package com.bp.xx.crossDress.feature.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

// Modal content: a translucent rounded box, centred, with a looping Lottie spinner.
internal val loadingDialogContent: @Composable BoxScope.() -> Unit = {
    val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.Asset("lottie/loading/loading.json"),
        )
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever,
    )

    Box(
        modifier =
            Modifier
                .systemBarsPadding()
                .size(size = 72.dp)
                .background(color = Color(0x80000000), shape = RoundedCornerShape(size = 12.dp))
                .align(alignment = Alignment.Center),
        contentAlignment = Alignment.Center,
    ) {
        // Progress is passed as a lambda, so the animated value is read by the animation itself
        // rather than by this enclosing lambda.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier =
                Modifier
                    .size(size = 30.dp),
        )
    }
}
