/*
 * Writes a loaded NativeAd into the shared ref's element, unchecked-cast to T; a later load
 * overwrites it.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class NativeAdRefListener<T : Any?>(val objectRef: Ref.ObjectRef<T>) : NativeAd.NativeAdLoadedListener {
    @Suppress("UNCHECKED_CAST")
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        objectRef.element = nativeAd as T
    }
}
