/*
 * Exposes the shared test-server flag through the router's service interface, with a top-level
 * factory that the router calls to supply an implementation.
 */
package com.bp.xx.common.providers

import com.bp.xx.common.app.AppConfig
import com.bp.xx.flavors.provider.IAppConfigServiceProvider
import com.therouter.inject.ServiceProvider

class AppConfigServiceProvider : IAppConfigServiceProvider {
    override fun isTestServer(): Boolean {
        return AppConfig.isTestServer
    }
}

@ServiceProvider(returnType = IAppConfigServiceProvider::class)
fun providerAppConfigService(): AppConfigServiceProvider {
    return AppConfigServiceProvider()
}
