/*
 * Loads a banner express ad through the ad SDK and shows it inside a caller-supplied FrameLayout.
 * loadAd must succeed before showAd, because showAd reads the ad object stored by the load
 * callback. showAd attaches dislike and interaction listeners, then places the banner view in the
 * container. The inner Destroyer hides the container and releases the ad once, either when the ad
 * is dismissed or when the host lifecycle is destroyed.
 */
package com.bp.xx.business.ad.manager.gromore

import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdTimeTrace
import com.bp.xx.business.ad.util.kit.getScreenWidthPx
import com.bp.xx.business.ad.util.kit.removeFromParent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import f2.AdCallbacks
import adresult.AdResult
import java.lang.ref.WeakReference

class GMBannerAdWrapper(
    private val activity: Activity,
    adVirtualId: Int,
    adRealId: String,
) : AbsGMAdWrapper(adVirtualId, adRealId) {


    override val adTypeName get() = "Banner"

    /**
     * Set by loadAd and read later by the show callbacks and Destroyer, so click, show and close
     * events go to the listener from the most recent load.
     */
    private var adOuterListener: AdCallbacks.AdListener2? = null

    private var adSize: Size? = null
    /**
     * Replaced on each successful load. showAd fails with an event while this is still null.
     */
    private var adObject: TTNativeExpressAd? = null

    override fun loadAd(outerAdListener: AdCallbacks.AdListener2, adCount: Int, adSize: Size?) {
        this.adOuterListener = outerAdListener
        this.adSize = adSize

        val adWidth: Int
        val adHeight: Int

        // With no size given, the width is the screen width and the height is half of it. For
        // example, a 1080 px wide screen gives a 1080x540 request.
        if (adSize == null) {
            adWidth = getScreenWidthPx(activity)
            adHeight = (adWidth * (8f / 16f)).toInt()
        } else {
            adWidth = adSize.width
            adHeight = adSize.height
        }

        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] AutoSize: [${adSize == null}]")
        AdLog.i(adTag, "[Load] Size[px]: [$adWidth, $adHeight]")
        val trace = AdTimeTrace(adTag)
        // The slot carries the real id and the pixel size the banner is requested at.
        val params = AdSlot.Builder()
            .setCodeId(this.adRealId)
            .setImageAcceptedSize(adWidth, adHeight)
            .build()

        val listener = object : TTAdNative.NativeExpressAdListener {

            override fun onError(error: Int, msg: String?) {
                AdLog.e(adTag, "[Load] onError: $msg")
                trace.event("Load")
                outerAdListener.onAdLoadFailed(error)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty list counts as a load failure. Otherwise only the first ad is
                // kept, even if more are returned.
                if (ads.isNullOrEmpty()) {
                    AdLog.e(adTag, "[Load] -onNativeExpressAdLoad-: 广告列表为空")
                    trace.event("Load")
                    outerAdListener.onAdLoadFailed(21)
                    return
                }
                this@GMBannerAdWrapper.adObject = ads.first()
                AdLog.i(adTag, "[Load] -onNativeExpressAdLoad-")
                trace.event("Load")
                val adResult = AdResult()
                // The result holds this wrapper rather than the raw ad, so the receiver calls
                // showAd on the wrapper later.
                adResult.addAd(adRealId, listOf(this@GMBannerAdWrapper))
                outerAdListener.onAdLoaded(adResult)
            }

        }
        TTAdSdk.getAdManager()
            .createAdNative(activity)
            .loadBannerExpressAd(params, listener)
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?
    ): Boolean {
        // Checks run in order: context, ad object, container, then banner view. The first failure
        // fires its event and returns false before the container is touched.
        val activity = context as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }

        val adObject = this.adObject
        if (adObject == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }

        if (adViewContainer == null) {
            adShowFailedContainerInvalid(adProvider, adVirtualId)
            return false
        }

        val bannerView = adObject.expressAdView
        if (bannerView == null) {
            adShowFailedNoneAdView(adProvider, adVirtualId)
            return false
        }

        val trace = AdTimeTrace(adTag)

        // Dislike only forwards an event with the banner view. It does not hide the container or
        // release the ad.
        adObject.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                AdLog.i(adTag, "[Show] -onAdDislikeClicked-")
                AdEventManager.EventDispatcher.onAdDislikeClicked(
                    adProvider, adVirtualId, bannerView
                )
            }

            override fun onCancel() {
            }

            override fun onShow() {}
        })

        adObject.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {

            // Created while showAd builds this listener, so the Destroyer registers with the host
            // lifecycle right away, before the ad is shown.
            private val destroyer = Destroyer(activity, adViewContainer)

            override fun onAdClicked(view: View?, type: Int) {
                AdLog.i(adTag, "[Show] -onAdClicked-")
                adOuterListener?.onAdClicked(adObject)
            }

            override fun onAdShow(view: View?, type: Int) {
                AdLog.i(adTag, "[Show] -onAdShow-")
                adOuterListener?.onAdShown(adObject)
            }

            // The SDK code is passed through as-is. A null message is replaced by a fixed text.
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                AdLog.e(adTag, "[Show] -onRenderFail-: $code - $msg")
                trace.event("Show")
                AdEventManager.EventDispatcher.onAdShowFailed(
                    adProvider, adVirtualId, code, msg ?: "Render failed with no reason", true
                )
            }

            // Dismissal is one of the two paths that release the ad. The other is the host
            // lifecycle's onDestroy.
            override fun onAdDismiss() {
                AdLog.i(adTag, "[Show] -onAdDismiss-")
                destroyer.destroyed()
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                AdLog.i(adTag, "[Show] -onRenderSuccess-")
                trace.event("Show")
            }
        })

        // A view can have only one parent, so the banner view is detached first. Without this,
        // addView would throw if the view were still attached elsewhere.
        bannerView.removeFromParent()
        adViewContainer.removeAllViews()
        // A previous Destroyer may have set the container to GONE, so it is made visible again
        // here.
        adViewContainer.visibility = View.VISIBLE
        val bannerParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        bannerParams.gravity = Gravity.CENTER
        adViewContainer.addView(bannerView, bannerParams)

        // true only means the view was placed in the container. Render success or failure arrives
        // later through the interaction listener.
        return true
    }

    /**
     * 广告关闭或宿主生命周期销毁时释放广告
     */
    inner class Destroyer(
        context: Context,
        adViewContainer: ViewGroup
    ) : DefaultLifecycleObserver {

        /**
         * Held weakly so that the observer registered with the lifecycle does not keep the
         * container alive.
         */
        private val adViewContainerRef = WeakReference(adViewContainer)
        private var allowDestroy = true
        private val shownAdObject = adObject
        /**
         * The owner comes from the given context first, then from the container's context. If
         * neither is a LifecycleOwner, no observer is added and only onAdDismiss releases the ad.
         */
        private val owner = (context as? LifecycleOwner) ?: (adViewContainer.context as? LifecycleOwner)

        init {
            owner?.lifecycle?.addObserver(this)
        }

        fun destroyed() {
            // This guard makes the release run at most once, even if both dismissal and onDestroy
            // happen.
            if (allowDestroy) {
                allowDestroy = false
                owner?.lifecycle?.removeObserver(this)
                // The container is hidden and emptied before the weak reference is cleared, so
                // later calls cannot reach it.
                adViewContainerRef.get()?.visibility = View.GONE
                adViewContainerRef.get()?.removeAllViews()
                adViewContainerRef.clear()
                // The ad is captured at show time, so a later load does not change what is released.
                adOuterListener?.onAdClosed(shownAdObject)
                shownAdObject?.destroy()
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)

            destroyed()
        }
    }

}
