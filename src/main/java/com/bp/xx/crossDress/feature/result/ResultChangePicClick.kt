/*
 * Change-picture handler that posts a `result_click` statistic with value "3" and tab category
 * "4", then runs `onChangePic`.
 */
package com.bp.xx.crossDress.feature.result

import com.bp.xx.business.statistic.Art104

internal class ResultChangePicClick(
    private val onChangePic: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        Art104.post104("result_click", "3", tabCategory = "4")
        onChangePic()
    }
}
