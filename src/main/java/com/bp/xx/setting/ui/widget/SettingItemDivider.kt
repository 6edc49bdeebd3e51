package com.bp.xx.setting.ui.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bp.xx.flavors.configs.settingTextColor

/**
 * Thin line between two settings rows, inset like the row labels.
 */
@Composable
fun SettingItemDivider() {
    Divider(
        modifier = Modifier.padding(horizontal = 17.dp),
        color = settingTextColor.copy(alpha = 0.1f),
        thickness = 0.5.dp
    )
}
