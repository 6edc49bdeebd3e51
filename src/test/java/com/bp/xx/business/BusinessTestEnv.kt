package com.bp.xx.business

import android.app.Application
import android.os.Looper
import android.provider.Settings
import com.cs.bd.prinerel.data.http.TrackHttpRequest
import com.cs.statistic.StatisticsManager
import org.robolectric.Shadows.shadowOf
import server.AttributionServer
import server.StatisticsServer
import java.time.Duration

/**
 * The statistics and attribution stand-ins on this machine, the app pointed at them (before consent,
 * when the SDKs read their settings) and this device's id; one JVM per test class, so the app's
 * singletons start fresh with each class.
 */
class BusinessTestEnv(val app: Application) : AutoCloseable {
    val statistics = StatisticsServer()
    val attribution = AttributionServer("XXXXXXXX")

    init {
        attribution.addProduct("PRODUCT_KEY_PLACEHOLDER", "ACCESS_KEY_PLACEHOLDER")
        System.setProperty(StatisticsManager.PROPERTY_SERVER_URL, statistics.baseUrl())
        System.setProperty(TrackHttpRequest.PROPERTY_SERVER_URL, attribution.baseUrl())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
    }

    /** The user the attribution server answers for this device. */
    val user: AttributionServer.User get() = attribution.user(DEVICE)

    /** 104 lines received so far, as their fields. */
    fun lines104(): List<List<String>> = statistics.records().filter { it.logId == 104 }.map { it.fields().toList() }

    /** Runs the main looper until check answers non-null (or 10 s pass). */
    fun <T> await(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The 104 line with this op code, once it has arrived. */
    fun await104(opCode: String): List<String>? = await { lines104().firstOrNull { it[2] == opCode } }

    override fun close() {
        statistics.close()
        attribution.close()
        System.clearProperty(StatisticsManager.PROPERTY_SERVER_URL)
        System.clearProperty(TrackHttpRequest.PROPERTY_SERVER_URL)
    }

    companion object {
        const val DEVICE = "device-9"
    }
}
