/*
 * Shows one full-width card image that reports taps through the onItemClick callback, along with
 * two previews that render it using sample resources. The card draws only the image from
 * cardImgResId. A tap anywhere on that image calls onItemClick.
 */
package com.bp.xx.huantu.main.ui.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bp.xx.flavors.R.mipmap
import com.bp.xx.huantu.R.string

@Composable
fun MainFunctionCardItem(
    @StringRes titleResId: Int,
    @DrawableRes cardImgResId: Int,
    onItemClick: () -> Unit,
) {
    // The transparent colour and zero padding let the image alone fill the row edge to edge, with
    // no Surface background showing around it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 0.dp, vertical = 0.dp),
        color = Color.Transparent
    ) {
        // FillBounds stretches the image to exactly the width and height it is given, so its
        // aspect ratio is not kept. Because clickable sits on the Image, the tap area is exactly
        // the image bounds.
        Image(
            painter = painterResource(cardImgResId),
            contentDescription = "Powered by Compose",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable { onItemClick() },
            contentScale = ContentScale.FillBounds
        )
    }
}

@Preview()
@Composable
private fun MainFunctionCardItemCenterLeftPreview() {
    // The trailing empty lambda is passed as onItemClick, so taps do nothing in the preview.
    MainFunctionCardItem(
        string.function_title_16,
        mipmap.banner_crossdress_10004
    ) {}
}

@Preview()
@Composable
private fun MainFunctionCardItemCenterRightPreview() {
    MainFunctionCardItem(
        string.function_title_19,
        mipmap.banner_crossdress_8
    ) {}
}
