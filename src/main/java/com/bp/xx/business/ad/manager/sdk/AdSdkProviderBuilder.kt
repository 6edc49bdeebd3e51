/*
 * Collects the ad SDK setup values, starting from ConstAdDefaultSetting and AdCoreSetting.ability,
 * through chainable setters that return this same builder. Nothing is initialized until
 * getAdProvider, which reads the current values. So every setter and enableGroMore call must come
 * before it. getAdProvider registers GroMore only if it was enabled, runs AdSdkInitializer.init,
 * and returns a new AdSdkProvider. Each call repeats both steps.
 */
package com.bp.xx.business.ad.manager.sdk

import android.content.Context
import com.bp.xx.business.ad.common.ConfigAbility
import com.bp.xx.business.ad.common.ConfigGroMore
import com.bp.xx.business.ad.common.ConstAdDefaultSetting
import com.bp.xx.business.ad.core.AdCoreSetting
import com.bp.xx.business.ad.manager.gromore.GroMorePlatform
import com.bp.xx.business.ad.manager.provider.AdProviderParams
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.manager.provider.IAdProviderBuilder

class AdSdkProviderBuilder(
    argsGoId: String,
    argsGoogleId: String,
    argsChannel: String,
    argsInstallTime: Long
) : IAdProviderBuilder {

    private val argsGoId = argsGoId
    private val argsGoogleId = argsGoogleId
    private val argsChannel = argsChannel
    private val argsInstallTime = argsInstallTime
    /**
     * Both timeouts keep their defaults unless setAdCacheTimeout or setAdOuterLoadTimeout replaces
     * them. The setters take milliseconds.
     */
    private var argsAdCacheTimeout = ConstAdDefaultSetting.AdCacheTimeout
    private var argsAdOuterLoadTimeout = ConstAdDefaultSetting.AdOuterLoadTimeout
    private var configAbility: ConfigAbility = AdCoreSetting.ability
    /**
     * Stays null until enableGroMore is called, and while it is null initGroMore does nothing.
     */
    private var configGroMore: ConfigGroMore? = null


    private fun initAdSdk(context: Context) {
        AdSdkInitializer.init(
            context,
            argsGoId,
            argsGoogleId,
            argsChannel,
            argsInstallTime,
            argsAdCacheTimeout,
            argsAdOuterLoadTimeout,
            configAbility.isShowLog,
            configAbility.isTestServer
        )
    }

    private fun initGroMore(context: Context) {
        // Inside run, this is the GroMore config. The debug flag comes from whichever
        // ConfigAbility is current at call time.
        configGroMore?.run {
            GroMorePlatform.init(context, this.appId, this.appName, configAbility.isDebug)
            AdSdkInitializer.addAdPlatform(GroMorePlatform)
        }
    }

    fun enableGroMore(config: ConfigGroMore) : AdSdkProviderBuilder {
        configGroMore = config
        return this
    }

    /**
     * GroMore is added to AdSdkInitializer before AdSdkInitializer.init runs, and the provider is
     * built only after both steps.
     */
    override fun getAdProvider(context: Context): IAdProvider {
        initGroMore(context)
        initAdSdk(context)
        return AdSdkProvider(AdProviderParams())
    }

    fun setAbility(ability: ConfigAbility): AdSdkProviderBuilder {
        configAbility = ability
        return this
    }

    fun setAdCacheTimeout(timeoutMillis: Long): AdSdkProviderBuilder {
        argsAdCacheTimeout = timeoutMillis
        return this
    }

    fun setAdOuterLoadTimeout(timeoutMillis: Long): AdSdkProviderBuilder {
        argsAdOuterLoadTimeout = timeoutMillis
        return this
    }
}
