/*
 * Measures the seconds elapsed since a millisecond timestamp receiver, optionally rounded to two
 * decimals.
 */
package com.bp.xx.business.ad.util.kit

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * 返回时间的持续时长（秒）单位为 float
 */
fun Long.durationSec():Float {
    return (System.currentTimeMillis() - this)/1000f
}

/**
 * 返回时间的持续时长（秒）单位为 float， 但是保留两位小数
 */
fun Long.durationSec2Digits():Float {
    val durationSec = durationSec()
    val formatter = DecimalFormat("#.##").apply {
        decimalFormatSymbols = DecimalFormatSymbols().apply {
            // Forces a dot separator so toFloatOrNull can parse the formatted text under locales
            // that use a comma.
            decimalSeparator = '.'
        }
    }
    return formatter.format(durationSec).toFloatOrNull() ?: durationSec
}
