/*
 * Marks Int values as capture sources, camera 0 or gallery 1, at source level only.
 */
package com.bp.xx.album.camera

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CaptureFrom {
    companion object {
        const val CAMERA: Int = 0
        const val GALLERY: Int = 1
    }
}
