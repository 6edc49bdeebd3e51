/*
 * Activity whose status-bar dark mode comes from the flavor resource flavor_status_is_dark, not
 * from the Resources argument.
 */
package com.bp.xx.common.base

import android.content.res.Resources
import com.bp.xx.flavors.R
import com.bp.xx.framework.base.BaseActivity

/**
 * 沉浸式页面，主要是状态栏的改变
 */
open class ImmersiveActivity : BaseActivity() {

    override val detectDarkMode: (Resources) -> Boolean
        get() = { resources.getBoolean(R.bool.flavor_status_is_dark) }
}
