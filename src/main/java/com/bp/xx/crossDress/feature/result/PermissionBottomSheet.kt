/*
 * Shows a modal bottom sheet that explains a denied album permission, in one of two layouts. The
 * caller owns the sheet state and must show it; a flag picks between a "request again" layout and
 * a "go to settings" layout for permissions denied forever. Each layout is a white column ending
 * in a gradient button that calls only the caller's callback and does not hide the sheet, so
 * hiding after a tap is up to the caller. A back press hides the sheet while it is visible, and
 * two previews render each layout alone.
 */
package com.bp.xx.crossDress.feature.result

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bp.xx.flavors.R
import kotlinx.coroutines.launch

/**
 * Both callbacks default to no-ops, so the sheet renders even if the caller passes none.
 * isDeniedForever is read on each recomposition, so changing it while the sheet is open swaps the
 * content in place.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PermissionDeniedBottomSheet(
    sheetState: ModalBottomSheetState,
    isDeniedForever: Boolean = false,
    onPermission: () -> Unit = {},
    onNavToSetting: () -> Unit = {}
) {
    // hide() is a suspend function, so it needs a scope. A remembered scope lives across
    // recompositions and is cancelled when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetContent = {
            if (isDeniedForever) {
                PermissionDeniedForeverSheetContent(onNavToSetting = onNavToSetting)
            } else {
                PermissionDeniedSheetContent(onPermission = onPermission)
            }
        },
        sheetState = sheetState
    ) {
        // The handler is enabled only while the sheet is visible, so a back press on a hidden
        // sheet falls through to other handlers. It sits in the layout's screen content, which
        // otherwise draws nothing here.
        BackHandler(sheetState.isVisible) {
            // Launched rather than awaited because hide() animates the sheet down over several
            // frames.
            coroutineScope.launch { sheetState.hide() }
        }
    }
}

/**
 * Shown when the permission can no longer be requested from the app: it has no icon, and its
 * button only forwards to onNavToSetting.
 */
@Composable
fun PermissionDeniedForeverSheetContent(onNavToSetting: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.flavors_permission_label),
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        )
        // The two paddings add up to 8dp on top and 12dp at each side. Centered alignment keeps
        // wrapped lines under the centered title.
        Text(
            text = stringResource(R.string.flavors_permission_setting_desc),
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 12.dp),
            style = TextStyle(
                color = Color(0x99000000),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )
        // Modifier order matters. The outer padding leaves a 36dp margin on each side that is not
        // clickable. The gradient fills the clickable area, and the last padding (11dp top, 14dp
        // bottom) sits inside the gradient around the text. Infinite offsets resolve to the drawn
        // size, so the gradient runs from bottom-left to top-right.
        Text(
            text = stringResource(com.bp.xx.common.R.string.album_permission_setting_button),
            modifier = Modifier
                .padding(top = 20.dp, bottom = 30.dp)
                .padding(horizontal = 36.dp)
                .fillMaxWidth()
                .clickable(onClick = onNavToSetting)
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(Color(0xFFFFC831), Color(0xFFFE01DD), Color(0xFFAF50FF)),
                        start = Offset(0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0f),
                    ),
                    shape = RoundedCornerShape(39.dp)
                )
                .padding(top = 11.dp, bottom = 14.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun PermissionDeniedSheetContent(onPermission: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(id = R.mipmap.ic_permissions_album),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = stringResource(R.string.flavors_permission_label),
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        )
        // No textAlign is set, so wrapped lines align to the start edge, unlike the centered
        // description in the settings layout.
        Text(
            text = stringResource(com.bp.xx.common.R.string.album_permission_desc),
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                color = Color(0x99000000),
                fontSize = 14.sp
            )
        )
        // Same button styling as the settings layout, but the tap goes to onPermission.
        Text(
            text = stringResource(com.bp.xx.common.R.string.album_permission_button),
            modifier = Modifier
                .padding(top = 20.dp, bottom = 30.dp)
                .padding(horizontal = 36.dp)
                .fillMaxWidth()
                .clickable(onClick = onPermission)
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(Color(0xFFFFC831), Color(0xFFFE01DD), Color(0xFFAF50FF)),
                        start = Offset(0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0f),
                    ),
                    shape = RoundedCornerShape(39.dp)
                )
                .padding(top = 11.dp, bottom = 14.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Renders only the content with no-op callbacks. Without a sheet state, a preview of the full
 * sheet would not show it.
 */
@Preview
@Composable
private fun PreviewPermissionForeverSheetContent() {
    PermissionDeniedForeverSheetContent()
}

/**
 * Preview of the layout that asks for the permission again.
 */
@Preview
@Composable
private fun PreviewPermissionSheetContent() {
    PermissionDeniedSheetContent()
}
