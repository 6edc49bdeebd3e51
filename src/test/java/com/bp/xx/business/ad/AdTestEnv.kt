package com.bp.xx.business.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.gate.AdGateServer
import com.bp.xx.business.BusinessTestEnv
import com.bp.xx.business.ad.core.AdCoreProcess
import com.bp.xx.business.buyChannel.BuySdkHelper
import com.therouter.TheRouter
import com.bytedance.sdk.openadsdk.GroMoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Hosts for the ads: a plain screen, and a "main" (home) one for the hot start. */
class AdHostActivity : ComponentActivity() {
    lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

class HomeMainTestActivity : ComponentActivity()

/**
 * The app initialises the ad module itself: business_init (at start) calls AdModuleApi.init and
 * business_init_agreed (after consent) onUserAgreementAccepted and the hot-start strategy. Consent is
 * given once per JVM (one per test class), against the statistics and attribution stand-ins, whose
 * user is a buy (non-organic) user; Robolectric gives each test a new Application, so the ad
 * module's activity callbacks are registered on it as init did on the first one.
 */
object AdTestEnv {
    private var sBusinessEnv: BusinessTestEnv? = null
    private var sRegisteredApp: Application? = null

    fun setUp(app: Application) {
        GroMoreStandIn.reset()
        AdGateServer.reset()
        if (sBusinessEnv == null) {
            val env = BusinessTestEnv(app)
            sBusinessEnv = env
            sRegisteredApp = app
            env.user.apply { userFrom = 2; campaign = "spring_ad_x"; channel = "fb" }
            idle()
            TheRouter.runTask("AgreePrivacy")
            env.await { BuySdkHelper.getBuyChannelBean() }
            check(!BuySdkHelper.isOrganic()) { "the stand-in's user is a buy user" }
        } else if (sRegisteredApp !== app) {
            sRegisteredApp = app
            app.registerActivityLifecycleCallbacks(AdCoreProcess)
        }
        idle()
    }

    private val sLaunched = mutableListOf<ActivityController<out Activity>>()

    /** Starts a host screen; [tearDown] stops it, as leaving the app would. */
    fun <T : Activity> launch(cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls).setup().also { sLaunched += it }

    fun tearDown() {
        sLaunched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        sLaunched.clear()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun adView(root: View): GroMoreStandIn.AdView? = GroMoreStandIn.findAdView(root)
}
