/*
 * Loads one mediated feed ad through TTAdSdk and, once it has loaded, renders it into a container
 * the caller supplies. loadAd stores the outer listener and the chosen ad object. showAd reads
 * both, so it returns false through the inherited failure helpers until a load has delivered an
 * express ad. Rendering is asynchronous: showAd only wires the dislike and render callbacks and
 * calls render, and the view is attached to the container later, inside onRenderSuccess. Click and
 * show events go to the stored outer listener, while dislike, close, render failure and render
 * finish go to AdEventManager's dispatcher.
 */
package com.bp.xx.business.ad.manager.gromore

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdTimeTrace
import com.bp.xx.business.ad.util.kit.getScreenHeightPx
import com.bp.xx.business.ad.util.kit.getScreenWidthPx
import com.bp.xx.business.ad.util.kit.px2dp
import com.bp.xx.business.ad.util.kit.removeFromParent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import f2.AdCallbacks
import adresult.AdResult

class GMFeedAdWrapper(private val activity: Activity, adVirtualId: Int, adRealId: String) : AbsGMAdWrapper(adVirtualId, adRealId)  {

    companion object {
        /**
         * Fixed express view size sent with every load, whatever adSize the caller passes.
         */
        private const val ADVIEW_DEFAULT_WIDTH = 350f
        private const val ADVIEW_DEFAULT_HEIGHT = 300f
    }

    override val adTypeName: String
        get() = "Feed"

    /**
     * Set by loadAd and read by the show callbacks, which use safe calls, so a missing listener
     * just drops click and show events.
     */
    private var adOuterListener: AdCallbacks.AdListener2? = null
    private var adSize: Size? = null
    /**
     * The express ad chosen by the last successful load; showAd fails while this is null.
     */
    private var adObject: TTFeedAd? = null

    override fun loadAd(outerAdListener: AdCallbacks.AdListener2, adCount: Int, adSize: Size?) {
        // With no adSize, this falls back to the getScreenWidthPx and getScreenHeightPx values; a
        // given Size is used as is, in pixels.
        fun getAdLoadPixelSize() : Pair<Int, Int> {
            return if (adSize == null) {
                Pair(getScreenWidthPx(activity), getScreenHeightPx(activity))
            } else {
                Pair(adSize.width, adSize.height)
            }
        }

        adOuterListener = outerAdListener
        this.adSize = adSize

        val (widthPx, heightPx) = getAdLoadPixelSize()
        // Non-positive sizes skip px2dp and become 0f, so Size(600, 0) gives a heightDp of 0f; the
        // dp values are only logged.
        val widthDp = if (widthPx > 0) widthPx.px2dp(activity) else 0f
        val heightDp = if (heightPx > 0) heightPx.px2dp(activity) else 0f

        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] AutoSize: [${adSize == null}]")
        AdLog.i(adTag, "[Load] Size[px]: [${widthPx}, ${heightPx}]")
        AdLog.i(adTag, "[Load] Size[dp]: [${widthDp}, ${heightDp}]")

        val trace = AdTimeTrace(adTag)
        // The pixel size goes to the image size while the express size stays at the constants; the
        // count is fixed at 1, so the adCount parameter is not used.
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .setImageAcceptedSize(widthPx, heightPx)
            .supportRenderControl()
            .setExpressViewAcceptedSize(ADVIEW_DEFAULT_WIDTH, ADVIEW_DEFAULT_HEIGHT)
            .setAdCount(1)
            .build()
        TTAdSdk.getAdManager()
            .createAdNative(activity)
            .loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, msg: String) {
                    AdLog.e(adTag, "[Load] -onError-: $msg")
                    trace.event("Load")
                    outerAdListener.onAdLoadFailed(code)
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    // Null and empty lists both fail with code 21, the same code used when no
                    // express ad is found.
                    if (ads.isNullOrEmpty()) {
                        AdLog.e(adTag, "[Load] -onFeedAdLoad-: 广告列表为空")
                        trace.event("Load")
                        outerAdListener.onAdLoadFailed(21)
                    } else {
                        // Only express-rendered ads are usable here
                        val targetAdObject = ads.find { it.mediationManager.isExpress }
                        // Non-express ads in the list are dropped, and only the first express one
                        // is kept.
                        if (targetAdObject == null) {
                            AdLog.e(adTag, "[Load] -onFeedAdLoad-: 原生列表为空")
                            trace.event("Load")
                            outerAdListener.onAdLoadFailed(21)
                        } else {
                            adObject = targetAdObject
                            AdLog.i(adTag,"[Load] -onFeedAdLoad-")
                            trace.event("Load")
                            // The result maps adRealId to this wrapper, so the caller later calls
                            // showAd on it.
                            outerAdListener.onAdLoaded(AdResult().apply { addAd(this@GMFeedAdWrapper.adRealId, listOf(this@GMFeedAdWrapper)) })
                        }
                    }
                }
            })
    }

    override fun showAd(context: Context, adProvider: IAdProvider, adVirtualId: String, adViewContainer: FrameLayout?): Boolean {
        // Registering the dislike callback needs an Activity, so any other Context fails early.
        val activity = context as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }

        val ad = adObject
        if (ad == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }

        // The checks run in the order context, ad object, container; the first one that fails
        // reports and returns false without touching the ad.
        if (adViewContainer == null) {
            adShowFailedContainerInvalid(adProvider, adVirtualId)
            return false
        }

        // One trace per show, marked once when rendering either fails or succeeds.
        val trace = AdTimeTrace(adTag)

        // Choosing a dislike reason removes the ad view and reports dislike, then close, in that
        // order.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}
            override fun onCancel() {}
            override fun onSelected(position : Int, value: String?, enforce: Boolean) {
                val adView = ad.adView
                AdLog.i(adTag, "[Show] -onAdDislikeClicked-")
                AdEventManager.EventDispatcher.onAdDislikeClicked(adProvider, adVirtualId, adView)
                AdLog.i(adTag, "[Show] -onAdClosed-")
                adView.removeFromParent()
                AdEventManager.EventDispatcher.onAdClosed(adProvider, adVirtualId)
            }
        })

        ad.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onAdClick() {
                AdLog.i(adTag, "[Show] -onAdClick-")
                adOuterListener?.onAdClicked(ad)
            }

            override fun onAdShow() {
                AdLog.i(adTag, "[Show] -onAdShow-")
                adOuterListener?.onAdShowed(ad)
            }

            // Render failure goes to the dispatcher, not the outer listener, and a null msg is
            // replaced with a fixed text.
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                AdLog.e(adTag, "[Show] -onRenderFail-: $msg")
                trace.event("Show")
                AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, code, (msg ?: "Render failed with no reason"), true)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                // A render can succeed yet leave no adView; that case is reported as a render
                // failure.
                val adView = ad.adView
                if (adView == null) {
                    AdLog.e(adTag, "[Show] -onRenderSuccess-: 无效的广告控件")
                    trace.event("Show")
                    adShowFailedRenderFailed(adProvider, adVirtualId)
                    return
                }

                AdLog.i(adTag, "[Show] -onRenderSuccess-: Size[${width}, ${height}], feedAdImageMode= ${ad.imageMode}")
                trace.event("Show")
                // Detaching first avoids adding a view that still has a parent, and clearing the
                // container drops any earlier ad, so only this one is shown, matched to the
                // container width.
                adView.removeFromParent()
                adViewContainer.removeAllViews()
                adViewContainer.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // The reported height is the rendered height from the callback, and the container
                // is made visible only after the view is in place.
                AdEventManager.EventDispatcher.onFeedAdRenderFinish(adProvider, adVirtualId, height)
                adViewContainer.visibility = View.VISIBLE
            }
        })
        ad.render()
        // true only means rendering was started; success or failure arrives later through the
        // listener.
        return true
    }
}
