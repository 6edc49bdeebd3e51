/*
 * Reusable ConstraintLayout constraint block that pins the constrained element's bottom edge to
 * its parent's bottom edge.
 */
package com.bp.xx.crossDress.feature.result

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
