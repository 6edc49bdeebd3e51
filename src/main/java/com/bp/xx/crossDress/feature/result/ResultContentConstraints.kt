/*
 * Constraint block for the result content: the element sits between the bottom of `topBar` and the
 * top of `bottomBar`.
 */
package com.bp.xx.crossDress.feature.result

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ResultContentConstraints(
    private val topBar: ConstrainedLayoutReference,
    private val bottomBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(topBar.bottom)
        constrainScope.bottom.linkTo(bottomBar.top)
        // `fillToConstraints` sizes the height to exactly the gap between the two bars; without it
        // the content keeps its own height and can overlap them.
        constrainScope.height = Dimension.fillToConstraints
    }
}
