/*
 * Declares the result feature's one-shot effects; the only effect requests the permission sheet.
 */
package com.bp.xx.crossDress.feature.result

import com.bp.xx.framework.base.UiEffect

sealed interface CrossDressResultEffect : UiEffect {
    data object ShowPermissionSheet : CrossDressResultEffect
}
