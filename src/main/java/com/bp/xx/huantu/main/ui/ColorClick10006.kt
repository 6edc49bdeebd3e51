/*
 * Turns a no-argument click into onColorClick called with the fixed code "10006".
 */
package com.bp.xx.huantu.main.ui

internal class ColorClick10006(
    private val onColorClick: (String) -> Unit,
): () -> Unit {
    override fun invoke() {
        onColorClick.invoke("10006")
    }
}
