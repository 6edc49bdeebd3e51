package com.bp.xx.common.app

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.flavors.provider.IAppConfigServiceProvider
import com.bp.xx.framework.utils.StoreUtils
import com.therouter.TheRouter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Hot start: ProcessLifecycleOwner (started with the app) tells AppLifecycleManager when the app
 * goes to the background and comes back. Alone in its class: the process lifecycle binds to the
 * first Application of the process.
 */
@RunWith(AndroidJUnit4::class)
class HotStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun returnToForegroundIsAHotStart() {
        idle()
        initAfterUserAgreement(app)
        val events = mutableListOf<String>()
        AppLifecycleManager.addHotStartListener(object : HotStartListener {
            override fun onEnterBackground() { events += "background" }
            override fun onEnterForeground() { events += "foreground" }
        })
        val first = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        idle()
        events.clear()
        AppLifecycleManager.isHotStart = false
        assertEquals(AppLifecycleManager.StartType.first_cold, AppLifecycleManager.startType)

        first.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("background"), events)
        assertEquals(AppLifecycleManager.StartType.hot, AppLifecycleManager.startType)

        first.start().resume()
        idle()
        assertEquals(listOf("background", "foreground"), events)
    }
}
