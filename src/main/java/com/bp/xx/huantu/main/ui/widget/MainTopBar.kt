/*
 * Draws the main screen's top bar, with a logo in the middle and a settings icon at the trailing
 * edge, both placed below the status bar. Taps on the settings icon are passed to the
 * onSettingClick callback from the caller. A preview renders the bar with a no-op callback.
 */
package com.bp.xx.huantu.main.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bp.xx.flavors.R.mipmap

@Composable
fun MainTopBar(onSettingClick: () -> Unit) {
    // statusBarsPadding comes before the 20dp horizontal padding, so the bar starts below the
    // status bar and both children are inset from the side edges. The Box takes its height from
    // its tallest child.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .statusBarsPadding()
            .background(Color.Transparent)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The logo keeps its own size and, with Fit, its aspect ratio. Its explicit align
        // overrides the Box's TopStart alignment.
        Image(
            painter = painterResource(mipmap.logo_home),
            contentDescription = "Powered by Compose",
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            contentScale = ContentScale.Fit
        )

        // The icon is a fixed 30dp and is vertically centred at the end edge of the padded Box.
        // Because clickable comes after size, the touch target is exactly that 30dp square.
        Image(
            painter = painterResource(mipmap.ic_setting),
            contentDescription = "Powered by Compose",
            modifier = Modifier
                .size(30.dp)
                .padding(end = 0.dp)
                .align(Alignment.CenterEnd)
                .clickable { onSettingClick() },
            contentScale = ContentScale.Fit
        )
    }
}

@Preview()
@Composable
private fun MainTopBarPreview() {
    // The empty trailing lambda is passed as onSettingClick.
    MainTopBar { }
}
