/*
 * Draws one full-width settings row whose label colour and arrow icon follow a dark-theme flag.
 * SettingItem is the only public entry; it builds the row Box and hands each private child an
 * alignment modifier from that Box's scope. The background colour comes from flavor config and
 * does not change with the flag.
 */
package com.bp.xx.setting.ui.widget

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bp.xx.flavors.configs.mainTextColor
import com.bp.xx.flavors.configs.settingItemBackgroundColor
import com.bp.xx.flavors.configs.settingTextColor
import com.bp.xx.setting.R

/**
 * One settings row. The label sits at the start and the arrow at the end. Tapping anywhere on the
 * 72dp row calls onClick.
 */
@Composable
fun SettingItem(
    isDarkTheme: Boolean,
    @StringRes labelResId: Int,
    onClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(settingItemBackgroundColor)
            .clickable {
                onClick()
            }
    ) {
        // Modifier.align exists only inside BoxScope, so the alignment is built here and passed
        // down rather than set inside the child.
        SettingItemDesc(isDarkTheme, labelResId, Modifier.align(Alignment.CenterStart))
        SettingItemArrow(isDarkTheme, Modifier.align(Alignment.CenterEnd))
    }
}

@Composable
private fun SettingItemArrow(isDarkTheme: Boolean, modifier: Modifier = Modifier) {
    // Dark theme uses ic_arrow_right and light theme uses ic_arrow_dark; the end padding keeps the
    // icon 16dp from the row edge.
    Image(
        painter = painterResource(id = if (isDarkTheme) R.mipmap.ic_arrow_right else R.mipmap.ic_arrow_dark),
        contentDescription = "Powered by Compose",
        modifier = modifier
            .padding(end = 16.dp)
    )
}

@Composable
private fun SettingItemDesc(isDarkTheme: Boolean, @StringRes labelResId: Int, modifier: Modifier = Modifier) {
    // wrapContentSize shrinks the Row to its text, so the caller's CenterStart alignment decides
    // where the label sits, 17dp in from the start.
    Row(
        modifier = modifier
            .wrapContentSize()
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Passing a new TextStyle replaces the ambient LocalTextStyle, so the colour is the only
        // attribute set here.
        Text(
            style = TextStyle(
                color = if (isDarkTheme) mainTextColor else settingTextColor
            ),
            text = stringResource(labelResId)
        )
    }
}

@Preview
@Composable
private fun SettingItemPreview() {
    // Renders the dark-theme variant with a click handler that does nothing.
    SettingItem(
        true,
        R.string.setting_contact_us_title,
        onClick = {}
    )
}
