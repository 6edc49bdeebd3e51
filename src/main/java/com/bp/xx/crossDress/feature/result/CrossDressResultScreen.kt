/*
 * Shows a generated result image under a title bar with back and home icons, and above a panel
 * with retry and save buttons. CrossDressResultScreen builds a CrossDressResultViewModel from its
 * three string arguments and reads its state flow, effect flow, permission and loading values.
 * Save goes through the view model. When it emits an effect, a permission bottom sheet opens. From
 * the sheet the user can request the permission again, which saves on grant, or open the app's
 * settings page. TitleBar and BottomFuncPanel are stateless and report taps only through callback
 * lambdas.
 */
package com.bp.xx.crossDress.feature.result

import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bp.xx.album.util.appDetailSettingIntent
import com.bp.xx.business.statistic.Art104
import com.bp.xx.flavors.R
import com.bp.xx.framework.utils.ToastUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CrossDressResultScreen(
    desireHcolor :String,
    originPath : String,
    swapResultPath : String,
    onChangePic : () -> Unit = ResultScreenEmpty,
    onBack : () -> Unit = ResultScreenEmpty,
    onNavToHome : () -> Unit = ResultScreenEmpty
) {

    //region variable define
    val viewModel: CrossDressResultViewModel = viewModel(
        factory = CrossDressResultViewModel.viewModel(desireHcolor,originPath,swapResultPath)
    )
    // Recomposes whenever the view model's states flow emits; resultState.resultPath drives the
    // image below.
    val resultState by viewModel.states.collectAsState()
    val permissionDeniedForeverState = viewModel.isDeniedForeverState
    val loadingState = viewModel.loadingState
    // The same context is handed to the save call, the resume observer and the settings intent.
    val context = LocalContext.current
    // Store permission launcher
    val storePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                // Saving runs only after a grant arrives here; a denial shows a toast and saves
                // nothing.
                viewModel.performSaveImg(context)
            } else {
                ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25\uff0c\u9700\u8981\u5b58\u50a8\u6743\u9650")
            }
        }
    )
    // The sheet starts hidden and is shown only by effects from the view model.
    val permissionSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    //endregion

    //region lifecycle
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the observer is registered again if the owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = ResultResumeObserver(viewModel, context)
        lifecycleOwner.lifecycle.addObserver(observer)
        // A DisposableEffect block must end with a dispose result; this one receives the same
        // owner and observer that were just registered.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    //endregion

    //region effect listen
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once while the screen stays composed. launchIn(this) ties
        // collection to the effect's scope, so it stops when the screen leaves.
        val showPermissionSheet = ShowPermissionSheetEffect(permissionSheetState)
        viewModel.effects.onEach {
            showPermissionSheet.invoke(it)
        }.launchIn(this)
    }
    //endregion

    //region lifecycle
    LaunchedEffect(Unit) {
        // Runs once per entry into composition, so the result_view event is posted once per visit
        // and not on each recomposition.
        Art104.post104(operationCode = "result_view", tabCategory = "4")
        (context as AppCompatActivity).enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(android.graphics.Color.TRANSPARENT,
            android.graphics.Color.TRANSPARENT, DarkStatusFromResources(context)))
    }
    //endregion
    //region user effect define
    BackHandler(false, ResultScreenEmpty)
    //endregion
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFFF5DBF5), Color(0x00FFFFFF)),
                    start = Offset(0f, 0f),
                    end = Offset(Double.POSITIVE_INFINITY.toFloat(), Double.POSITIVE_INFINITY.toFloat())
                )
            )
    ) {
        // Three references let the image frame be placed between the title bar at the top and the
        // button panel at the bottom.
        val (refTb,
            refFrame,
            refBottomBar
        ) = createRefs()

        //region titleBar
        TitleBar(modifier = Modifier
            .systemBarsPadding()
            .constrainAs(refTb, ConstrainTopToParent),onBack = ResultBackClick(onBack),onNavToHome = ResultHomeClick(onNavToHome)
        )
        //endregion

        //region displayFrame
        Image(
            painter = rememberAsyncImagePainter(model = ImageRequest.Builder(LocalContext.current)
                .data(resultState.resultPath)
                .crossfade(true)
                .build(), contentScale = ContentScale.Fit),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clip(
                    RoundedCornerShape(10.dp)
                )
                .constrainAs(refFrame, ResultContentConstraints(refTb, refBottomBar))
        )
        //endregion


        //region bottomFuncPanel
        BottomFuncPanel(
            modifier = Modifier
                .constrainAs(refBottomBar, ConstrainBottomToParent),
            onRetry = ResultChangePicClick(onChangePic),
            // Saves when the permission is granted; otherwise the view model emits
            // ShowPermissionSheet, and the effect listener above shows it.
            onSave = ResultSaveImageClick(viewModel, context)
        )
        //endregion
    }
    // The first lambda requests the permission again; the second opens system settings. Both hide
    // the sheet afterwards.
    PermissionDeniedBottomSheet(
        permissionSheetState,
        permissionDeniedForeverState.value,
        {
            // The permission string comes from the view model, so the launcher's result reaches
            // the same save path as above.
            storePermissionLauncher.launch(viewModel.permission)
            // Hiding runs in the remembered scope because click callbacks are not coroutines; the
            // scope is cancelled when this composable leaves.
            coroutineScope.launch { HideBottomSheet(permissionSheetState).invoke() }
        },
        {
            // The flag is set before startActivity, so it is already true when the activity pauses
            // and later resumes, while the ResultResumeObserver registered above holds this view
            // model.
            viewModel.isNavToSetting = true
            context.startActivity(appDetailSettingIntent(context))
            coroutineScope.launch { HideBottomSheet(permissionSheetState).invoke() }
        }
    )
    // Shown or hidden from the view model's loading state, drawn over the rest of the screen.
    LoadingDialog(loadingState)
}

/**
 * Preview with default no-op callbacks and an empty modifier.
 */
@Preview
@Composable
private fun PreviewTitleBar(){
    TitleBar()
}

/**
 * Only draws and forwards taps; the caller passes a modifier that carries system bar padding and
 * the top constraint.
 */
@Composable
private fun TitleBar(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = TitleBarEmpty,
    onNavToHome: () -> Unit = TitleBarEmpty){

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.Transparent
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            onBack()
                        }
                )
                // weight(1f) takes all space between the two 32dp icons. Because both icons are
                // the same size, the centred title also sits at the row's centre.
                Text(
                    text = stringResource(id = com.bp.xx.camera.crossdress.R.string.color_hair_result_title),
                    modifier = Modifier
                        .weight(1f),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        color = Color(0xD9000000)),
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_home),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            onNavToHome()
                        }
                )
            }

        }

}

/**
 * Preview with no-op retry and save callbacks.
 */
@Preview
@Composable
private fun PreviewBottomFuncPanel(){
    BottomFuncPanel()
}

/**
 * The Row centres its children. Retry has a fixed 80dp width, then a 26dp spacer, then Save.
 */
@Composable
private fun BottomFuncPanel(
    modifier: Modifier = Modifier,
    onRetry : () -> Unit = BottomFuncPanelEmpty,
    onSave : () -> Unit = BottomFuncPanelEmpty){
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(
                Color.Transparent
            )
            .padding(horizontal = 20.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            RetryBtn(onRetry)
            Spacer(modifier = Modifier.size(26.dp))
            // Row measures children without weights in order, each against the width left over.
            // fillMaxWidth in SaveBtn therefore takes whatever remains after the 80dp retry button
            // and the 26dp spacer.
            SaveBtn(onSave)
        }
    }
}

@Composable
private fun SaveBtn(onSave: () -> Unit) {
    // The gradient runs from bottom-left to top-right, because infinite offsets resolve to the
    // button's own width and height.
    Row(
        modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFFFC831),
                        Color(0xFFFE01DD),
                        Color(0xFFAF50FF)
                    ),
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                ),
                RoundedCornerShape(12.dp)
            )
            .clickable {
                onSave()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_save), contentDescription = null,
            modifier = Modifier.size(30.dp)
        )
        Text(
            text = stringResource(id = com.bp.xx.common.R.string.DC_face_save),
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                color = colorResource(id = R.color.main_text_color),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

@Composable
private fun RetryBtn(onRetry: () -> Unit) {
    // Only the background is clipped to the rounded shape; the click ripple is not clipped.
    Row(
        modifier = Modifier
            .height(64.dp)
            .width(80.dp)
            .background(
                color = Color(0xFFF5F9FA),
                shape = RoundedCornerShape(12.dp)
            )
            .clickable {
                onRetry()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_change),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
        )
    }
}
