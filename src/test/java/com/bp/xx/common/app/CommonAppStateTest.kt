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
 * App state of the common layer: the flow tasks common_init / common_init_agreed / network_init
 * (TheRouter runs each once per process), consent, launch counts and hot starts.
 */
@RunWith(AndroidJUnit4::class)
class CommonAppStateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun flowTasksKeepConsentLaunchCountAndServeTheConfig() {
        idle()
        // common_init ran before consent: install time stored; the config service is served
        assertEquals(AppConfig.installTime, StoreUtils.getLong("key_first_start_time", -1))
        val config = TheRouter.get(IAppConfigServiceProvider::class.java)
        assertNotNull(config)
        assertFalse(config!!.isTestServer())

        // a device has an ANDROID_ID (CrossDress_init reads it); Robolectric's settings start without one
        android.provider.Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        AppUserAgreement.acceptUserAgreement()
        assertTrue(AppUserAgreement.isUserAgreementAccepted)
        assertEquals(true, AppUserAgreement.userAgreementStateLD.value)
        TheRouter.runTask("AgreePrivacy")
        idle()
        // common_init_agreed counted this launch (in this or an earlier test of the process)
        val stored = StoreUtils.getInt(AppLifecycleManager.KEY_APP_START_COUNT, 0)
        assertTrue(stored >= 1)
        assertEquals(stored, AppLifecycleManager.appLaunchCount)

        // the next launch: the task body again counts one more and is no first cold start
        initAfterUserAgreement(app)
        assertEquals(stored + 1, AppLifecycleManager.appLaunchCount)
        assertEquals(stored + 1, StoreUtils.getInt(AppLifecycleManager.KEY_APP_START_COUNT, 0))
        assertFalse(AppLifecycleManager.isFirstColdStart)
    }
}
