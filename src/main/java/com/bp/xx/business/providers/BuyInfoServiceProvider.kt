/*
 * Exposes BuySdkHelper's ad-user check through IBuyInfoServiceProvider, with a TheRouter
 * @ServiceProvider factory so callers can obtain it through the interface alone.
 */
package com.bp.xx.business.providers

import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.flavors.provider.IBuyInfoServiceProvider
import com.therouter.inject.ServiceProvider

class BuyInfoServiceProvider : IBuyInfoServiceProvider {
    override fun isAdUser(): Boolean {
        return BuySdkHelper.isAdUser()
    }
}

@ServiceProvider(returnType = IBuyInfoServiceProvider::class)
fun providerBuyInfoService() = BuyInfoServiceProvider()
