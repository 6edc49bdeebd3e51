/*
 * Draws the header bar of a settings screen: a full-width bar filled with the shared settings
 * background color, a back button at the start edge, and a bold title centered in the bar. The
 * isDarkTheme flag picks both the title color and the back icon drawable. The background color is
 * the same in either theme. Taps on the back button go straight to the caller's onBackClick; the
 * bar keeps no state of its own.
 */
package com.bp.xx.setting.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bp.xx.flavors.configs.mainTextColor
import com.bp.xx.flavors.configs.settingItemBackgroundColor
import com.bp.xx.flavors.configs.settingTextColor
import com.bp.xx.setting.R

@Composable
fun SettingTopBar(
    isDarkTheme: Boolean,
    onBackClick: () -> Unit,
) {
    val settingItemBackgroundColor = settingItemBackgroundColor
    // A dark theme uses mainTextColor and a light theme uses settingTextColor.
    val textColor: Color = if (isDarkTheme) mainTextColor else settingTextColor
    val backIconRes = if (isDarkTheme) {
        R.mipmap.ic_back_light
    } else {
        R.mipmap.ic_back_dark
    }

    // statusBarsPadding comes after height, so the fixed 72dp includes the status-bar inset, and
    // the content area is 72dp minus that inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(settingItemBackgroundColor)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {

        IconButton(
            modifier = Modifier.align(Alignment.CenterStart),
            onClick = onBackClick
        ) {
            Image(
                painter = painterResource(backIconRes),
                contentDescription = "Powered by Compose"
            )
        }

        // The title is aligned to the center of the padded box, not placed after the button, so it
        // stays centered whatever the button's width.
        Text(
            text = stringResource(R.string.setting_title),
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}


@Preview
@Composable
private fun SettingTopBarPreview() {
    // Renders the dark-theme variant with a back handler that does nothing.
    SettingTopBar(true) {

    }
}
