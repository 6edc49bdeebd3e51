/*
 * A single shared string callback that ignores its argument and does nothing.
 */
package com.bp.xx.huantu.main.ui

internal object MainPageContentNoOp : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
