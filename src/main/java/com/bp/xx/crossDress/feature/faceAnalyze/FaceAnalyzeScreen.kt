/*
 * Shows a waiting screen while a face is analysed: the chosen image sits in a band between
 * guidelines at 10% from the top and bottom, a looping scan animation covers it while the view
 * model's flag is set, and a caption sits below. On first composition it posts a statistic and
 * starts detection in FaceAnalyzeViewModel. It then collects the view model's effects, which
 * either navigate to the result screen or call the unlock callback. Back presses are swallowed,
 * and a retry dialog either asks for the result again or finishes the activity.
 */
package com.bp.xx.crossDress.feature.faceAnalyze

import android.app.Activity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bp.xx.business.statistic.Art104
import com.bp.xx.common.R
import com.bp.xx.crossDress.feature.LocalNavController
import com.bp.xx.crossDress.feature.result.navigateToHcolorResultScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
internal fun FaceAnalyzeRoot(
    imgPath: String,
    styleCode: String,
    showUnlockPanel: () -> Unit = {}
) {
    val navController = LocalNavController.current
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its state.
    val viewModel: FaceAnalyzeViewModel = viewModel()

    // With a Unit key this runs once each time the composable enters composition, so recomposition
    // never restarts detection or re-posts the statistic.
    LaunchedEffect(key1 = Unit) {
        Art104.post104("face_scan_view", tabCategory = "4")
        viewModel.faceDetect(context, lifecycleOwner, imgPath, styleCode)
    }

    LaunchedEffect(key1 = Unit) {
        // launchIn(this) ties collection to the effect's coroutine, so it is cancelled when the
        // screen leaves composition and nothing is collected after that.
        viewModel.getEffects().onEach {
            when (it) {
                is FaceAnalyzeViewModel.FaceAnalyzeEffects.NavToResult -> navigateToHcolorResultScreen(
                    navController = navController,
                    styleCode = it.styleCode,
                    originPath = it.originPath,
                    hColorResultPath = it.resultPath,
                )

                // ShowUnlockPanel has no payload, so it is matched by equality rather than with an
                // is check.
                FaceAnalyzeViewModel.FaceAnalyzeEffects.ShowUnlockPanel -> {
                    showUnlockPanel()
                }
            }
        }.launchIn(this)
    }

    // Consume back presses on this screen
    BackHandler {
    }

    // The cast requires the hosting context to be an AppCompatActivity and throws otherwise.
    // Passing transparent for both scrims and a detector that always returns true makes the bars
    // transparent with the dark-mode icon style, whatever the system theme.
    LaunchedEffect(Unit) {
        (context as AppCompatActivity).enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            ) { true },
        )
    }

    // Only the scan overlay depends on this flag; the image and caption are drawn either way.
    val isShowAnime = viewModel.isShowAnime

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .systemBarsPadding()
    ) {
        val (image, text, scanAnime) = createRefs()
        // The two guidelines leave a band of 80% of the height, which the image and the overlay
        // share exactly.
        val topGuideLine = createGuidelineFromTop(0.1f)
        val bottomGuideLine = createGuidelineFromBottom(0.1f)

        // allowHardware(false) makes Coil decode into software bitmaps, and crossfade fades the
        // image in once it loads.
        val imagePainter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imgPath)
                .crossfade(true)
                .allowHardware(false)
                .build(),
            contentScale = ContentScale.Fit,
        )

        Image(
            painter = imagePainter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(image) {
                    top.linkTo(topGuideLine)
                    bottom.linkTo(bottomGuideLine)
                    centerHorizontallyTo(parent)
                    height = Dimension.fillToConstraints
                }
        )

        Text(
            text = stringResource(R.string.DC_animal_analysing_face),
            modifier = Modifier
                .constrainAs(text) {
                    // The caption sits 13dp under the bottom guideline, inside the lower 10%
                    // strip.
                    top.linkTo(bottomGuideLine, 13.dp)
                    centerHorizontallyTo(parent)
                },
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp
            )
        )

        // The composition loads asynchronously from assets and is null until then, so the
        // animation draws nothing at first.
        val cm by rememberLottieComposition(
            LottieCompositionSpec.Asset("lottie/faceAgingAnalyze/data.json"),
            imageAssetsFolder = "lottie/faceAgingAnalyze/images"
        )

        // Progress is computed outside the isShowAnime check, so it keeps looping while hidden,
        // and the overlay reappears mid-loop rather than from the start.
        val progress by animateLottieCompositionAsState(
            composition = cm,
            iterations = LottieConstants.IterateForever
        )

        if (isShowAnime) {
            LottieAnimation(
                composition = cm,
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(scanAnime) {
                        top.linkTo(topGuideLine)
                        bottom.linkTo(bottomGuideLine)
                        centerHorizontallyTo(parent)
                        height = Dimension.fillToConstraints
                    },
                contentScale = ContentScale.FillBounds
            )
        }
    }

    // On true the dialog is hidden first and getResult is called with styleCode only, not imgPath;
    // on false the screen closes.
    RetryDialog(viewModel.retryModalState) {
        if (it) {
            viewModel.retryModalState.hide()
            viewModel.getResult(context, styleCode, lifecycleOwner)
        } else {
            // finish() runs only when the context is an Activity, so a false answer in another
            // host does nothing.
            if (context is Activity) {
                context.finish()
            }
        }
    }
}

@Composable
fun FaceAnalyzeScreen(
    imgPath: String,
    styleCode: String,
    showUnlockPanel: () -> Unit = {},
) {
    // Public entry point that forwards every argument to the internal root unchanged.
    FaceAnalyzeRoot(
        imgPath = imgPath,
        styleCode = styleCode,
        showUnlockPanel = showUnlockPanel
    )
}


@Composable
@Preview(showBackground = true, showSystemUi = true)
private fun PreviewFaceAnalyzeRoot() {
    val context = LocalContext.current
    // Empty path and style code let the layout render without real data, and showUnlockPanel falls
    // back to its no-op default.
    FaceAnalyzeRoot(
        imgPath = "",
        styleCode = ""
    )
}
