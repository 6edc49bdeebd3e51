package com.bp.xx.framework.utils

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

object NavControllerUtils {
    /** Navigates to a route of the graph with its arguments in a bundle. */
    fun toDestinationWithBundle(navController: NavController, route: String, bundle: Bundle, navOptions: NavOptions? = null) {
        val node = navController.graph.findNode(route) ?: return
        navController.navigate(node.id, bundle, navOptions)
    }
}
