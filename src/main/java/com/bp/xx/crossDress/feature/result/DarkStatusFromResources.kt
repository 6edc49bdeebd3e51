/*
 * Reports the boolean resource `flavor_status_is_dark` as a `(Resources) -> Boolean` function.
 */
package com.bp.xx.crossDress.feature.result

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import com.bp.xx.flavors.R

internal class DarkStatusFromResources(
    private val context: Context,
) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean {
        // The `resources` argument is ignored and the flag is read through the stored context, so
        // that context must be an `AppCompatActivity` or the cast throws.
        return (context as AppCompatActivity).resources.getBoolean(R.bool.flavor_status_is_dark)
    }
}
