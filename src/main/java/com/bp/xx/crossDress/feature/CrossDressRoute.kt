/*
 * Defines the route names for the cross-dress navigation graph, and a composition local that hands
 * the NavHostController to composables.
 */
package com.bp.xx.crossDress.feature

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

object CrossDressRoute {
    const val ROUTE_FACE_ANALYZE = "route_face_analyze"
    const val ROUTE_CROSSDRESS_RESULT = "route_cross_dress_result"
}


/**
 * It has no default, so reading it without a provider above in the tree throws
 * IllegalStateException.
 */
var LocalNavController: ProvidableCompositionLocal<NavHostController> = staticCompositionLocalOf<NavHostController> {
    throw IllegalStateException("CompositionLocal NavHostController not present")
}
