/*
 * Save-button handler that delegates to the view model's `saveImg` with the context captured at
 * construction.
 */
package com.bp.xx.crossDress.feature.result

import android.content.Context

internal class ResultSaveImageClick(
    private val viewModel: CrossDressResultViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        viewModel.saveImg(context)
    }
}
