/*
 * Home-button handler that posts a `result_click` statistic with value "2" and tab category "4",
 * then runs `onNavToHome`.
 */
package com.bp.xx.crossDress.feature.result

import com.bp.xx.business.statistic.Art104

internal class ResultHomeClick(
    private val onNavToHome: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        Art104.post104("result_click", "2", tabCategory = "4")
        onNavToHome()
    }
}
