package com.cs.bd.mopub

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.adconfig.AdConfigStore
import config.SmaatoConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AdConfigStoreTest {

    @Test
    fun storesAndReadsItsConfigsAcrossInstances() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AdConfigStore(app).apply {
            setModuleId("4021")
            setSmaatoConfig(SmaatoConfig(JSONObject("""{"publisher":"p1","adspace":"a2"}""")))
            setDiluteNextCheckTime(1234L)
        }
        val again = AdConfigStore(app)
        assertEquals("4021", again.moduleId)
        assertEquals("a2", JSONObject(again.smaatoConfig.toString()).getString("adspace"))
        assertEquals(1234L, again.diluteNextCheckTime)
        again.setSmaatoConfig(null)
        assertNull(AdConfigStore(app).smaatoConfig)
        assertEquals(-1L, AdConfigStore(app).smaatoCfgSaveTime)
    }
}
