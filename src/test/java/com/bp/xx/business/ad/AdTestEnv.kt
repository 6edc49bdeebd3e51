package com.bp.xx.business.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.gate.AdGateServer
import com.bp.xx.business.ad.common.ConfigAbility
import com.bp.xx.business.ad.common.ConfigGroMore
import com.bp.xx.business.ad.core.AdCoreProcess
import com.bp.xx.business.ad.manager.sdk.AdSdkProviderBuilder
import com.bp.xx.business.ad.util.AdStatistic
import com.bp.xx.flavors.configs.ConfigAd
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
 * The ad module is a set of process-wide objects, initialised once as the app's business flow tasks
 * do (AdModuleApi.init before consent, onUserAgreementAccepted after it); Robolectric gives each test
 * a new Application, so the activity callbacks are registered on it as init does on the first one.
 */
object AdTestEnv {
    private var sInitApp: Application? = null
    private var sRegisteredApp: Application? = null

    fun setUp(app: Application) {
        GroMoreStandIn.reset()
        AdGateServer.reset()
        if (sInitApp == null) {
            sInitApp = app
            sRegisteredApp = app
            AdModuleApi.init(
                app,
                ConfigAbility(true, false, true, false),
                AdSdkProviderBuilder("go-id", "gaid", "234", System.currentTimeMillis())
                    .enableGroMore(ConfigGroMore(ConfigAd.groMoAppId, app.packageName)),
                object : AdStatistic.IAdStatisticUploader {
                    override fun upload104Statistic(
                        optionCode: String, statisticObj: String?, entrance: String?, tabCategory: String?,
                        position: String?, associatedObj: String?, aId: String?, remark: String?, optionResults: Int,
                    ) {
                    }
                },
            )
            AdModuleApi.onUserAgreementAccepted(app)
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
