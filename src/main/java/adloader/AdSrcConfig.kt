package adloader

import android.content.Context
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.huawei.hms.ads.banner.BannerView
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.splash.SplashView
import e2.AdLoadCallbacks

/**
 * What one ad-source load needs: the unit id, what the request reports (requestInfo) and the
 * caller's parameters.
 */
class AdSrcConfig(
    val adUnitId: String?,
    val adSdkParams: AdSdkParams,
    val requestInfo: Any? = null,
)

/**
 * The caller's side of a load: its context, the listener of the ad's events (show, click, close,
 * revenue, video, reward, and load failures reported as events) and per-SDK options.
 */
class AdSdkParams(
    val context: Context,
    val eventListener: AdLoadCallbacks.AdSrcEventListener,
    val heliumAdConfig: HeliumAdConfig = HeliumAdConfig(),
    val hmsAdConfig: HmsAdConfig? = null,
)

class HeliumAdConfig(val bannerSize: HeliumBannerAd.HeliumBannerSize = HeliumBannerAd.HeliumBannerSize.STANDARD)

class HmsAdConfig(
    val bannerView: BannerView? = null,
    val nativeAdConfigBuilder: NativeAdConfiguration.Builder? = null,
    val splashView: SplashView? = null,
    val splashOrientation: Int = 1,
)
