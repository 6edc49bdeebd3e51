/*
 * View helpers for screen hit testing and visibility toggles, plus a click throttle whose single
 * timestamp is shared by every caller.
 */
package com.bp.xx.framework.ext

import android.view.View

/**
 * 是否在触摸时刻在View区域内
 * @param x Int
 * @param y Int
 * @return Boolean
 */
fun View.isTouchPointInView(x: Int, y: Int): Boolean {
    val location = IntArray(2)
    // Uses screen coordinates, so x and y must be raw screen positions.
    this.getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val right = left + this.measuredWidth
    val bottom = top + this.measuredHeight
    // Edges are inclusive, so right and bottom accept one pixel past the measured size.
    return y >= top && y <= bottom && x >= left && x <= right
}

/**
 * 设置View是否隐藏
 * @param gone Boolean
 */
fun View.setGone(gone: Boolean) {
    this.visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    // INVISIBLE keeps the layout space, unlike GONE in setGone.
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

private var sLastClickTime: Long = 0

/**
 * 防止多个View快速点击的判断函数
 * @return Boolean
 */
fun isFastDoubleClick(): Boolean {
    val timegap = 500 //毫秒
    val nowSysTime = System.currentTimeMillis()
    val timeGap: Long = nowSysTime - sLastClickTime
    // A gap of 1–499 ms reports a fast click and leaves the timestamp unchanged, so clicks keep
    // passing at least every 500 ms; a gap of 0 is not fast.
    return if (timeGap in 1 until timegap) {
        true
    } else {
        sLastClickTime = nowSysTime
        false
    }

}
