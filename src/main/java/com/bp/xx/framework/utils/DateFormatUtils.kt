/*
 * Formats epoch-millisecond timestamps as text in the default locale and time zone.
 */
package com.bp.xx.framework.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.toDateStr(pattern: String = "yyyy-MM-dd"): String {
    val date = Date(this)
    val calFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return calFormat.format(date)
}
