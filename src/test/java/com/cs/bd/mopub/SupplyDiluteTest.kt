package com.cs.bd.mopub

import ads.dilute.DiluteListener
import ads.dilute.SupplyDiluteHelper
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.adconfig.AdConfigStore
import app.mopub.util.AdConfigProvider
import com.mopub.mobileads.MoPubView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class SupplyDiluteTest {

    private class Recorder : DiluteListener {
        val events = ArrayList<String>()
        override fun onSkipDilute() { events += "skip" }
        override fun onDiluteLoaded(banner: MoPubView) { events += "loaded" }
        override fun onDiluteFailed(errorCode: Int) { events += "failed" }
    }

    /** Saves the dilute config where AdConfigStore reads it (nothing in the tree writes it). */
    private fun saveDiluteConfig(app: Context, json: String) = AdConfigStore.getInstance(app).chargeLockerPrefs.run {
        putString("charge_locker_mopub_dilute_data_bean_v2", json)
        commit()
    }

    @Test
    fun supplyDiluteLoadsOnItsScheduleOrSkips() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // no network: each MoPub load fails at once and is reported to the dilute listener
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        saveDiluteConfig(app,
            """{"configs":[{"position":5,"ad_unit_id":"unit-5","first_interval":30,"second_interval":60}]}""")
        AdConfigProvider.get(app).config = AdConfigProvider.Config().apply { supplyDilutePositions += 5 }

        val rec = Recorder()
        val helper = SupplyDiluteHelper(app, 5, "main-unit")
        helper.startSupplyDilute(rec)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(29))
        assertEquals(emptyList<String>(), rec.events)
        looper.idleFor(Duration.ofSeconds(1))          // first interval
        assertEquals(listOf("failed"), rec.events)
        looper.idleFor(Duration.ofSeconds(60))         // then every second interval
        assertEquals(listOf("failed", "failed"), rec.events)
        helper.cancelDilute()
        looper.idleFor(Duration.ofSeconds(120))
        assertEquals(2, rec.events.size)

        // a position without supply dilute is skipped; one without a config is left alone
        val other = Recorder()
        saveDiluteConfig(app,
            """{"configs":[{"position":6,"ad_unit_id":"unit-6","first_interval":30,"second_interval":60}]}""")
        SupplyDiluteHelper(app, 6, "main-unit").startSupplyDilute(other)
        SupplyDiluteHelper(app, 7, "main-unit").startSupplyDilute(other)
        assertEquals(listOf("skip"), other.events)
    }
}
