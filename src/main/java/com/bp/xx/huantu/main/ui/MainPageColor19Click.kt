/*
 * Wraps a string color-click callback as a no-argument action that always passes "19".
 */
package com.bp.xx.huantu.main.ui

internal class MainPageColor19Click(
    private val onColorClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onColorClick("19")
    }
}
