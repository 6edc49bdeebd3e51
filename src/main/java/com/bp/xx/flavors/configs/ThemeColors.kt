package com.bp.xx.flavors.configs

import androidx.compose.ui.graphics.Color

val mainBackgroundColor = Color(0xFFF6F4FF)
val mainBackgroundColorDark = Color(0xFF15121F)
val mainTextColor = Color(0xFF210844)
val mainTextColorDark = Color(0xFFF2EEFF)
val settingItemBackgroundColor = Color(0xFFFFFFFF)
val settingTextColor = Color(0xFF333333)
