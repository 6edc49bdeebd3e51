/*
 * Extension helpers that convert between dp and pixel values using the context's display density,
 * and that read the screen size and status bar height from resources.
 */
package com.bp.xx.business.ad.util.kit

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

fun Int.dp(context: Context): Float {
    return this.toFloat().dp(context)
}

fun Int.dp2Px(context: Context): Int {
    // Multiplies by density and truncates toward zero: at density 2.75, 10 gives 27.5 and returns
    // 27, while dpInt rounds the same value to 28.
    return (this * context.resources.displayMetrics.density).toInt()
}

fun Int.dpInt(context: Context): Int {
    return this.toFloat().dpInt(context)
}


fun Int.px2dp(context: Context): Float {
    return this.toFloat().px2dp(context)
}



fun Float.dp(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
}

fun Float.dp2Px(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}

fun Float.dpInt(context: Context): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics).roundToInt()
}


fun Float.px2dp(context: Context): Float {
    return (this / context.resources.displayMetrics.density)
}


fun getScreenHeightPx(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
}

fun getScreenWidthPx(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

fun getScreenWidthDp(context: Context): Float {
   return getScreenWidthPx(context).px2dp(context)
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun getStatusBarHeight(context: Context): Int {
    // Looks up the platform status_bar_height dimen by name; if no such identifier exists,
    // getIdentifier returns 0 and getDimensionPixelSize throws.
    return context.resources.getDimensionPixelSize(context.resources.getIdentifier("status_bar_height", "dimen", "android"))
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
fun View?.removeFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}
