/*
 * Reusable ConstraintLayout constraint block that links the constrained element's top edge to its
 * parent's top.
 */
package com.bp.xx.crossDress.feature.result

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
    }
}
