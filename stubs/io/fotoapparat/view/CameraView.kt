// Stand-in for Fotoapparat (io.fotoapparat, a camera device library not served by Maven Central):
// the preview view. It shows the last preview frame the stand-in camera made.
package io.fotoapparat.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

interface CameraRenderer {
    /** Shows a preview picture; null clears it. */
    fun showPreview(preview: Bitmap?)
}

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CameraRenderer {

    private val previewView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun showPreview(preview: Bitmap?) {
        previewView.setImageBitmap(preview)
    }
}
