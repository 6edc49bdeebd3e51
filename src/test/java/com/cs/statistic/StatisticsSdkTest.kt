package com.cs.statistic

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cs.statistic.beans.OptionBean
import com.cs.statistic.database.DataBaseProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.StatisticsServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class StatisticsSdkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StatisticsServer

    @Before
    fun setUp() {
        SdkStatics.reset()
        server = StatisticsServer()
        System.setProperty(StatisticsManager.PROPERTY_SERVER_URL, server.baseUrl())
        System.setProperty("msa.oaid", "oaid-0042")
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("msa.oaid")
        SdkStatics.reset()
    }

    @Test
    fun logPostedBeforeInitWaitsThen104And19ReachTheServer() {
        val inserted = CountDownLatch(1)
        StatisticsManager.getInstance(app).uploadStaticDataForOptions(
            104, 7, null, "104||user||home_show||1", { inserted.countDown() }, OptionBean(3, true)
        )
        assertTrue(inserted.await(5, TimeUnit.SECONDS))
        Thread.sleep(300)
        assertEquals("nothing leaves before initBasicInfo", 0, server.records().size)

        StatisticsManager.initBasicInfo(app.packageName, "200", arrayOf("stats.example"), null)
        val log104 = server.await(104, "log", 5000)
        assertNotNull(log104)
        assertEquals(7, log104!!.funId)
        assertEquals("home_show", log104.fields()[2])
        val log19 = server.await(19, "log", 5000)
        assertNotNull(log19)
        assertEquals("oaid-0042", log19!!.fields()[3])
        assertEquals(StatisticsManager.getUserId(app), log104.userId)
    }

    @Test
    fun subProcessWaitsForTheMainProcessBroadcastOfTheOaid() {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName + ":sub"; pid = Process.myPid()
        }))
        StatisticsManager.getInstance(app)
        var got: String? = null
        IdManager.getInstance().getOAID { got = it }
        assertEquals(null, got)
        // targetSdk 34+: a runtime receiver must say whether it is exported
        val receiver = shadowOf(app).registeredReceivers.single { it.intentFilter.hasAction(app.packageName + "ACTION_ON_OAID_RETRIEVED") }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags and (Context.RECEIVER_EXPORTED or Context.RECEIVER_NOT_EXPORTED))
        // the main process stored the OAID and broadcast it
        DataBaseProvider(app).insertKeyAndValue("oaid", "oaid-main")
        app.sendBroadcast(Intent(app.packageName + "ACTION_ON_OAID_RETRIEVED").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("oaid-main", got)
    }
}
