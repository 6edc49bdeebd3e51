/*
 * Registers the cross-dress result destination and provides the call that opens it. The caller
 * packs a style code and two image paths into a Bundle under the private keys below. The
 * destination reads them back from its back-stack entry arguments and passes them, with the three
 * callbacks, to CrossDressResultScreen. Both sides must use the same keys and the same route
 * string.
 */
package com.bp.xx.crossDress.feature.result

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navOptions
import com.bp.xx.framework.utils.NavControllerUtils

private val nav_key_cross_dress = "nav_key_cross_dress"
private val nav_key_crossdress_origin_img_path = "nav_key_crossdress_origin_img_path"
private val nav_key_crossdress_result_img_path = "nav_key_crossdress_result_img_path"

fun NavGraphBuilder.CrossDressResultGraph(
    onChangePic: () -> Unit,
    onBack: () -> Unit,
    onNavToHome: () -> Unit,
) {

    // The route declares no argument placeholders, so the values are read from the entry's
    // arguments bundle instead.
    composable(
        route = "route_cross_dress_result",
    ) { backEntry ->
        val styleCode = backEntry.arguments?.getString(nav_key_cross_dress) ?: "0"
        // A missing path becomes an empty string and a missing style code becomes "0", so the
        // screen never receives null.
        val originImgPath =
            backEntry.arguments?.getString(nav_key_crossdress_origin_img_path) ?: ""
        val resultImgPath =
            backEntry.arguments?.getString(nav_key_crossdress_result_img_path) ?: ""
        CrossDressResultScreen(
            styleCode,
            originImgPath,
            resultImgPath,
            onChangePic,
            onBack,
            onNavToHome,
        )
    }
}

/**
 * The hColorResultPath argument is stored under the result-image key.
 */
fun navigateToHcolorResultScreen(
    navController: NavController,
    styleCode: String,
    originPath: String,
    hColorResultPath: String,
) {
    NavControllerUtils.toDestinationWithBundle(
        navController,
        "route_cross_dress_result",
        Bundle().apply {
            putString(nav_key_cross_dress, styleCode)
            putString(nav_key_crossdress_origin_img_path, originPath)
            putString(nav_key_crossdress_result_img_path, hColorResultPath)
        },
        navOptions {
            // The face-analyze entry leaves the back stack as the result screen opens.
            popUpTo("route_face_analyze") { inclusive = true }
        },
    )
}
