/*
 * Holds a Context and an optional ad container through weak references, so each getter returns
 * null once the referent has been collected.
 */
package com.bp.xx.business.ad.proxy.core

import android.content.Context
import android.widget.FrameLayout
import java.lang.ref.WeakReference

class AdParamsCache(context: Context, adContainer: FrameLayout? = null) {
    private val contextRef: WeakReference<Context> = WeakReference(context)
    val context: Context? get() = contextRef.get()

    private var adContainerRef: WeakReference<FrameLayout> = WeakReference(adContainer)
    val adContainer: FrameLayout? get() = adContainerRef.get()
}
