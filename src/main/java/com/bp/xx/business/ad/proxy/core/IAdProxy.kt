/*
 * Contract for an ad proxy that loads an ad, later shows it in an optional container, and exposes
 * the start times of both phases.
 */
package com.bp.xx.business.ad.proxy.core

import android.content.Context
import android.util.Size
import android.widget.FrameLayout

interface IAdProxy {
    val showAdStartTime: Long

    val loadAdStartTime: Long

    fun cancel()

    /**
     * adCount defaults to 1 and adSize to null.
     */
    fun loadAd(context: Context, adCount: Int = 1, adSize: Size? = null)

    fun showAd(context: Context, adContainer: FrameLayout? = null)
}
