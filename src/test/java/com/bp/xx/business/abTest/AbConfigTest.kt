package com.bp.xx.business.abTest

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.bp.xx.flavors.configs.ConfigAB
import com.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import server.AbServer
import util.UrlConfig

@RunWith(AndroidJUnit4::class)
class AbConfigTest {
    private val env = BusinessTestEnv(ApplicationProvider.getApplicationContext<Application>())
    private val abServer = AbServer().apply {
        addProduct("ab-prod-key", "ab-access-key")
        System.setProperty(UrlConfig.PROPERTY_BASE_URL, baseUrl())
        UrlConfig.baseUrl = UrlConfig.configuredBaseUrl()
    }

    @After
    fun tearDown() {
        abServer.close()
        System.clearProperty(UrlConfig.PROPERTY_BASE_URL)
        env.close()
    }

    private fun styleOf(config: String) =
        parseAbJson(ConfigAB.abSids[0], false, config, { JSONObject(it).getString("style") }, { "default" })

    @Test
    fun theAbConfigOfTheFlavoursSidIsFetchedForTheBuyUserAndParsedElseTheDefault() {
        val sid = ConfigAB.abSids.single()
        env.user.apply { userFrom = 2; campaign = "c_ad"; channel = "fb" }
        TheRouter.runTask("AgreePrivacy")
        assertNotNull(env.await { BuySdkHelper.getBuyChannelBean() })

        // a failing A/B centre: the default config
        abServer.failNext(1)
        assertEquals("default", styleOf(runBlocking { ABManager.waitForAbConfigs() }!!))

        abServer.setConfig(sid, JSONObject().put("abtest_id", 12).put("filter_id", 5).put("style", "b"))
        val config = runBlocking { ABManager.waitForAbConfigs() }!!
        assertEquals("b", styleOf(config))
        assertEquals(config, ABManager.mAdResultFlow.replayCache.last())
        val sent = abServer.requests().last()
        assertEquals("$sid", sent["sid"])
        assertEquals("fb", sent["utm_source"])
        assertEquals("2", sent["user_from"])
        assertEquals(BusinessTestEnv.DEVICE, sent["aid"])
        assertEquals("1931", sent["cid"])
    }
}
