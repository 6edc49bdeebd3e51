/*
 * Activity base that inflates a ViewBinding lazily on first access and sets its root as content
 * view.
 */
package com.bp.xx.framework.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {
    val binding: VB by lazy { bindingInflate() }

    abstract fun bindingInflate(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
