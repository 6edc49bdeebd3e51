/*
 * Draws a face-alignment overlay: a background color covers the whole view except an oval, and the
 * oval's edge is stroked with a round-capped line. onSizeChanged rebuilds the oval path from the
 * new size, and onDraw uses it both as the clip cutout and as the outline. Before the first size
 * change the path is empty, so the background covers everything.
 */
package com.bp.xx.album.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bp.xx.album.R
import com.bp.xx.framework.utils.kit.DensityKit

class FaceAlignView(
        private val mContext:Context,
        attrs:AttributeSet?,
        defStyleAttr:Int):View(mContext, attrs, defStyleAttr) {


    private lateinit var mClipPath: Path
    private lateinit var mBgRect: RectF
    private lateinit var mClipPaint: Paint
    private var mFaceRectW = 0f
    private var mFaceRectH = 0f
    private var mMarginBottom = 0f

    constructor(context:Context):this(context, null)

    constructor(context:Context, attrs:AttributeSet?): this(context, attrs, 0)

    init {
        initPaint()
    }

    private fun initPaint() {
        mBgRect = RectF()
        mClipPath = Path()
        mClipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mClipPaint.color = mContext.resources.getColor(R.color.face_align_clip_path)
        mClipPaint.strokeWidth = DensityKit.run { 4.dp() }
        mClipPaint.style = Paint.Style.STROKE
        mClipPaint.strokeCap = Paint.Cap.ROUND
        // Oval width, height and upward shift, from 240, 300 and 48 through DensityKit's dp().
        mFaceRectW = DensityKit.run { 240.dp() }
        mFaceRectH = DensityKit.run { 300.dp() }
        mMarginBottom = DensityKit.run { 48.dp() }
    }

    override fun onDraw(canvas:Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // clipOutPath needs API level 26 or higher. The save and restore keep the later stroke
        // from being clipped, so the whole outline is drawn.
        canvas.clipOutPath(mClipPath)
        canvas.drawColor(mContext.resources.getColor(R.color.face_align_bg))
        canvas.restore()
        canvas.drawPath(mClipPath, mClipPaint)
    }

    override fun onSizeChanged(w:Int, h:Int, oldw:Int, oldh:Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mBgRect.left = 0f
        mBgRect.top = 0f
        mBgRect.right = w.toFloat()
        mBgRect.bottom = h.toFloat()
        mClipPath.reset()
        // If dp() yields 720, 900 and 144 in a 1080×1920 view, the oval spans 180..900
        // horizontally and 366..1266 vertically; w / 2 and h / 2 use integer division.
        mClipPath.addArc(w / 2 - mFaceRectW / 2f, h / 2 - mFaceRectH / 2f - mMarginBottom, w / 2 + mFaceRectW / 2f, h / 2 + mFaceRectH / 2f - mMarginBottom, 0f, 360f)
    }
}
