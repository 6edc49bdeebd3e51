/*
 * Reads flavor flags from router-provided services; a missing service or null result yields false.
 */
package com.bp.xx.flavors.provider

import com.therouter.TheRouter

object FlavorsConfig {

    val isAdUser: Boolean
        get() = TheRouter.get(IBuyInfoServiceProvider::class.java)?.isAdUser() == true

    val isTestServer: Boolean
        get() = TheRouter.get(IAppConfigServiceProvider::class.java)?.isTestServer() == true


}
