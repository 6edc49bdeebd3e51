/*
 * Service contract that FlavorsConfig.isAdUser looks up through TheRouter.
 */
package com.bp.xx.flavors.provider

interface IBuyInfoServiceProvider {
    fun isAdUser(): Boolean
}
