/*
 * Holds a captured bitmap, its optional path, and its CaptureFrom source.
 */
package com.bp.xx.album.camera

import android.graphics.Bitmap

data class CaptureData(val bmp: Bitmap, val path: String?, @CaptureFrom val from: Int)
