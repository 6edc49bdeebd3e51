package com.bp.xx.modularproj

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.web.WebActivity
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppStartTest {

    @Test
    fun appStartsFromManifestAndRoutesToWebWithItsLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue("application is ${app.javaClass}", app is MyApp)
        shadowOf(Looper.getMainLooper()).idle()
        // framework_init, a before-consent flow task, ran through TheRouter
        assertSame(app, GlobalApp())

        // TheRouter loads its route map on a background thread: navigate once it is there
        val deadline = System.currentTimeMillis() + 10_000
        while (!com.therouter.router.initedRouteMap && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val link = "http://localhost/docs/privacy.html"
        TheRouter.build("feature/web").withString("params_web_link", link).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(link, activity.webLink)
        assertEquals(link, shadowOf(activity.findViewById<WebView>(com.bp.xx.web.R.id.webView)).lastLoadedUrl)
    }
}
