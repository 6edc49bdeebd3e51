package adloader

import adrequest.AdRequest
import adresult.AdResult
import app.request.RequestState
import e2.AdLoadCallbacks
import f2.AdCallbacks

/**
 * Puts an ad-source loader behind the in-house ad gateway: the gateway's request gives the unit id
 * (getAdRequestId), the loaded ads become its AdResult, and the ad's show, click, close, revenue,
 * reward, video and failure events go to the gateway's listener.
 */
class AdSrcLoaderCallbacks(
    private val loader: AdSrcLoader,
    private val hmsAdConfig: HmsAdConfig? = null,
) : AdCallbacks() {

    override fun loadAd(listener: AdListener2) {
        val events = object : AdLoadCallbacks.AdSrcEventListener {
            override fun onRequest(request: AdRequest?) {}
            override fun onAdInfoFinish(success: Boolean, adInfoBean: RequestState?) {}
            override fun onAdImageFinish(adInfoBean: RequestState?) {}
            override fun onAdFail(errorCode: Int) = listener.onAdFail(errorCode)
            override fun onAdShowed(adObject: Any?) = listener.onAdShowed(adObject)
            override fun onAdClicked(adObject: Any?) = listener.onAdClicked(adObject)
            override fun onAdClosed(adObject: Any?) = listener.onAdClosed(adObject)
            override fun onAdRevenueFetched(adObject: Any?) = listener.onAdRevenueFetched(adObject)
            override fun onRewardGained(adObject: Any?) = listener.onRewardGained(adObject)
            override fun onVideoPlayStart(adObject: Any?) = listener.onVideoPlayStart(adObject)
            override fun onVideoPlayFinish(adObject: Any?) = listener.onVideoPlayFinish(adObject)
        }
        val unitId = adRequestId
        val cfg = AdSrcConfig(unitId, AdSdkParams(context, events, hmsAdConfig = hmsAdConfig), adSourceInfo)
        loader.load(cfg, object : AdLoadListener {
            override fun onLoaded(ads: List<Any?>) {
                listener.onAdLoaded(AdResult().apply { addAd(unitId, ads) })
            }

            override fun onFail(code: Int, message: String?) = listener.onAdFail(code)
        })
    }
}
