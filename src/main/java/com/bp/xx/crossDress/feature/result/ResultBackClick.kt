/*
 * Back-button handler that posts a `result_click` statistic with value "1" and tab category "4",
 * then runs `onBack`.
 */
package com.bp.xx.crossDress.feature.result

import com.bp.xx.business.statistic.Art104

internal class ResultBackClick(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        Art104.post104("result_click", "1", tabCategory = "4")
        onBack()
    }
}
