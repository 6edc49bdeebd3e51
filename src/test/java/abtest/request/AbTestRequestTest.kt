package abtest.request

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.error.ConfigException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.AbServer
import util.UrlConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class AbTestRequestTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: AbServer

    @Before
    fun setUp() {
        server = AbServer()
        server.addProduct("ab-prod-key", "ab-access-key")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "aid-9")
        System.setProperty(UrlConfig.PROPERTY_BASE_URL, server.baseUrl())
        UrlConfig.baseUrl = UrlConfig.configuredBaseUrl()
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(UrlConfig.PROPERTY_BASE_URL)
    }

    private fun build(vararg sids: Int) = AbTestRequest.Builder().setSid(sids).setCid(5).setCid2(1).setCversion(3)
        .setLocal("US").setUtmSource("fb").setUseHttps(true).setEntrance(AbTestRequest.Builder.EntranceType.MAIN_PACKAGE).setCdays(1)
        .setUserFrom(2).build(app)

    /** Returns (body, errorCode); errorCode null on success. */
    private fun request(vararg sids: Int): Pair<String?, Int?> {
        val latch = CountDownLatch(1)
        var result: Pair<String?, Int?> = null to null
        build(*sids).request(object : AbTestRequest.RequestCallback {
            override fun onResponse(response: String) { result = response to null; latch.countDown() }
            override fun onError(error: String?, errorCode: Int) { result = error to errorCode; latch.countDown() }
        })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun fetchesTheConfigOfEachSidFromTheAbCentreThenFromTheCache() {
        server.setConfig(101, JSONObject().put("abtest_id", 7).put("filter_id", 3))
        server.setConfig(102, JSONObject().put("abtest_id", 8).put("filter_id", 4))
        val (body, error) = request(101, 102)
        assertNull(error)
        val datas = JSONObject(body!!).getJSONObject("datas")
        assertEquals(7, datas.getJSONObject("infos_101").getInt("abtest_id"))
        assertEquals(4, datas.getJSONObject("infos_102").getInt("filter_id"))
        val sent = server.requests().single()
        assertEquals("aid-9", sent["aid"])
        assertEquals("101,102", sent["sid"])
        assertEquals("1", sent["entrance"])
        assertEquals("fb", sent["utm_source"])

        // the answer is cached after the callback, when the task finishes
        val dispatcher = network.HttpClient.getInstance().dispatcher
        val end = System.currentTimeMillis() + 5000
        while (dispatcher.runningCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(body, request(101, 102).first)
        assertEquals("a fresh answer is served from the cache", 1, server.requests().size)
    }

    @Test
    fun repeatedServerFailuresBlockTheRequest() {
        server.failNext(3)
        repeat(3) { assertEquals(500, request(303).second) }
        try {
            request(303)
            fail("blocked after three failures")
        } catch (e: ConfigException) {
            // blocked: no earlier answer to fall back on
        }
        assertEquals(3, server.requests().size)
    }
}
