package com.bp.xx.album.data

import android.graphics.Bitmap

/**
 * A captured picture and the lens it was taken with.
 */
data class CameraData(val cameraID: Len, val bitmap: Bitmap) {

    enum class Len {
        FRONT, BACK, EXTERNAL
    }
}
