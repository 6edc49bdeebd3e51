/*
 * Converts between dp, sp and pixels using the display metrics from GlobalRes(), and exposes the
 * screen size and status bar height from the same resources. Each getter reads the metrics again
 * on every access.
 */
package com.bp.xx.framework.utils.kit

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.bp.xx.framework.ext.GlobalRes
import kotlin.math.roundToInt

object DensityKit {

    fun Int.dp(): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), GlobalRes().displayMetrics
        )

    fun Float.dp(): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this, GlobalRes().displayMetrics
        )

    /**
     * Rounds to the nearest pixel: at density 2.625, 10.dpInt() gives 26.25, which becomes 26.
     */
    fun Int.dpInt(): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), GlobalRes().displayMetrics
        ).roundToInt()

    fun Int.px2dp(): Float = (this / GlobalRes().displayMetrics.density)

    fun Float.px2dp(): Float = (this / GlobalRes().displayMetrics.density)

    /**
     * The sp conversion also applies the user's font scale from the same metrics.
     */
    fun Float.sp(): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, this, GlobalRes().displayMetrics
        )

    //获得设备屏幕宽度
    val screenWidthPx: Int
        get() = GlobalRes().displayMetrics.widthPixels

    val screenWidthDp: Float
        get() = (screenWidthPx / GlobalRes().displayMetrics.density)

    //获得设备屏幕高度
    val screenHeightPx: Int
        get() = GlobalRes().displayMetrics.heightPixels

    //获得状态栏的高度
    val statusBarHeight: Int
        get() {
            // Looks up the platform dimension by name at runtime; getIdentifier returns 0 when the
            // name is absent, and getDimensionPixelSize then throws Resources.NotFoundException.
            val globalResources = GlobalRes()
            return globalResources.getDimensionPixelSize(
                globalResources.getIdentifier(
                    "status_bar_height",
                    "dimen", "android"
                )
            )
        }

    /**
     * 从父视图内移除
     */
    fun removeFromParent(view: View?) {
        // A null view, or a parent that is not a ViewGroup, leaves everything unchanged.
        val parent: ViewParent? = view?.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }
}
