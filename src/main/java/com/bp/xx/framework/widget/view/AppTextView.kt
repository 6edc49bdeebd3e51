/*
 * A plain AppCompatTextView subclass whose three constructors pass their arguments to the matching
 * superclass constructors, so it can be inflated from XML and cast to by type, as ToastKit does.
 */
package com.bp.xx.framework.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Describe:自定义控件
 */
class AppTextView : AppCompatTextView {
    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr)
}
