/*
 * Service contract reporting whether the app targets the test server.
 */
package com.bp.xx.flavors.provider

interface IAppConfigServiceProvider {

    fun isTestServer(): Boolean
}
