/*
 * Holds the cross-dress result screen state: selected style, source image, shown result.
 */
package com.bp.xx.crossDress.feature.result

import com.bp.xx.framework.base.UiState

data class CrossDressResultState(
    val styleCode: String,
    val originPath: String,
    val resultPath: String,
) : UiState
