/*
 * Composition local giving composables the nav controller; reading it with no provider throws
 * IllegalStateException with this message.
 */
@file:JvmName("AppLocalKt")

package com.bp.xx.framework.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

val LocalNavController: ProvidableCompositionLocal<NavHostController> =
    staticCompositionLocalOf<NavHostController> {
        error(
            "CompositionLocal NavHostController not present"
        )
    }
