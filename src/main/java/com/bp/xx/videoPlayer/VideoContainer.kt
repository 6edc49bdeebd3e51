/*
 * A FrameLayout that clips its children to a rounded rectangle. The radius comes from the
 * layout_round_radius attribute and falls back to 12dp. onSizeChanged rebuilds the outline
 * provider for the new bounds, and dispatchDraw applies it, so the provider must exist before the
 * first draw.
 */
package com.bp.xx.videoPlayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bp.xx.framework.utils.kit.DensityKit
import com.kk.taurus.playerbase.style.ViewRoundRectOutlineProvider

class VideoContainer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var cornerSize: Float = with(DensityKit) { 12.dp() }
    private lateinit var provider: ViewRoundRectOutlineProvider
    private lateinit var rect: Rect
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer)
        // The attribute value overrides the field initializer and uses the same 12dp fallback when
        // absent; recycle releases the TypedArray.
        cornerSize = array.getDimension(R.styleable.VideoContainer_layout_round_radius, with(DensityKit) { 12.dp() })
        array.recycle()
    }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        clipToOutline =true
        outlineProvider = provider
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rect covers the whole view, for example 0,0,320,180 for a 320 by 180 view.
        rect = Rect(0,0,w,h)
        provider = ViewRoundRectOutlineProvider(cornerSize,rect)
    }
}
