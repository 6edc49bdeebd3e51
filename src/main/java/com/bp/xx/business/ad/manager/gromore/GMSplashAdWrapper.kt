/*
 * Loads a splash ad at a given size or at full screen size. It shows the ad inside a reusable
 * full-size container view and removes that view when the ad closes or the host lifecycle ends.
 * loadAd stores the outer listener and the loaded ad; when rendering succeeds, it installs a
 * forwarding listener that passes click, close and show on to adSplashListener, which stays null
 * until showAd sets it. showAd finds or creates a tagged SplashAdContainer under the given view or
 * the Activity decor view, and creates a Destroyer tied to a lifecycle owner. Destroyer detaches
 * the container, reports close and destroys the ad's mediation manager, doing this at most once.
 */
package com.bp.xx.business.ad.manager.gromore

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.AdTimeTrace
import com.bp.xx.business.ad.util.kit.getScreenHeightPx
import com.bp.xx.business.ad.util.kit.getScreenWidthPx
import com.bp.xx.business.ad.util.kit.px2dp
import com.bp.xx.business.ad.util.kit.removeFromParent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import f2.AdCallbacks
import adresult.AdResult
import java.lang.ref.WeakReference

/**
 * 开屏广告封装
 */
class GMSplashAdWrapper(
    private val activity: Activity,
    adVirtualId: Int,
    adRealId: String
) : AbsGMAdWrapper(adVirtualId, adRealId) {

    override val adTypeName: String
        get() = "Splash"

    /**
     * Overwritten by every successful load callback, so the most recent ad is the one shown.
     */
    private var adObject: CSJSplashAd? = null

    /**
     * Captured in loadAd; the show listener and Destroyer reach it through safe calls.
     */
    private var adOuterListener: AdCallbacks.AdListener2? = null

    /**
     * 加载广告
     */
    override fun loadAd(outerAdListener: AdCallbacks.AdListener2, adCount: Int, adSize: Size?) {
        adOuterListener = outerAdListener
        val adWidth: Int
        val adHeight: Int
        // With no size given, the screen size in pixels is used. The express view receives the dp
        // conversion, while the image size takes the raw pixels.
        if (adSize == null) {
            // 查询默认广告尺寸
            adWidth = getScreenWidthPx(activity)
            adHeight = getScreenHeightPx(activity)
        } else {
            adWidth = adSize.width
            adHeight = adSize.height
        }
        // A non-positive pixel size becomes 0 dp instead of being converted.
        val adWidthDp = if (adWidth > 0) adWidth.px2dp(activity) else 0f
        val adHeightDp = if (adHeight > 0) adHeight.px2dp(activity) else 0f
        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] AutoSize: [${adSize == null}]")
        AdLog.i(adTag, "[Load] Size[px]: [$adWidth, $adHeight]")
        AdLog.i(adTag, "[Load] Size[dp]: [$adWidthDp, $adHeightDp]")
        val adTimeTrace = AdTimeTrace(adTag)
        // 穿山甲广告加载
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .setExpressViewAcceptedSize(adWidthDp, adHeightDp)
            .setImageAcceptedSize(adWidth, adHeight)
            .build()
        // The trailing 15000 argument is the load timeout in milliseconds passed to loadSplashAd.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
            adSlot,
            object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(error: CSJAdError) {
                    AdLog.e(adTag, "[Load] -onSplashLoadFail-: ${error.code} - ${error.msg}")
                    adTimeTrace.event("Load")
                    outerAdListener.onError(error.code)
                }

                // A null ad is reported with the fixed code 21. Otherwise the ad is stored before
                // onAdLoaded fires, so a showAd call made from that callback finds it.
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                    if (ad == null) {
                        AdLog.e(adTag, "[Load] -onSplashLoadSuccess-: 广告列表为空")
                        adTimeTrace.event("Load")
                        outerAdListener.onError(21)
                    } else {
                        adObject = ad
                        AdLog.i(adTag, "[Load] -onSplashLoadSuccess-")
                        adTimeTrace.event("Load")
                        outerAdListener.onAdLoaded(
                            AdResult().also {
                                it.addAd(
                                    adRealId,
                                    listOf(this@GMSplashAdWrapper)
                                )
                            })
                    }
                }

                // A render failure reaches the caller through the same onError used for load
                // failures, even if onAdLoaded has already fired.
                override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                    AdLog.e(adTag, "[Render] -onSplashRenderFail-: ${error.code} - ${error.msg}")
                    outerAdListener.onError(error.code)
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                    AdLog.i(adTag, "[Render] -onSplashRenderSuccess-")
                    // 广告渲染成功，外置监听器在 show() 中再处理
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdClick(ad: CSJSplashAd?) {
                            AdLog.i(adTag, "[Show] -onSplashAdClick-")
                            adSplashListener?.onSplashAdClick(ad)
                        }

                        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                            AdLog.i(adTag, "[Show] -onSplashAdClose-")
                            adSplashListener?.onSplashAdClose(ad, closeType)
                        }

                        override fun onSplashAdShow(ad: CSJSplashAd?) {
                            AdLog.i(adTag, "[Show] -onSplashAdShow-")
                            adSplashListener?.onSplashAdShow(ad)
                        }
                    })
                }

            },
            // 设置加载超时
            15000
        )
    }

    /**
     * Null until showAd runs, and replaced on each show together with a new Destroyer.
     */
    private var adSplashListener: CSJSplashAd.SplashAdListener? = null

    /**
     * 展示广告
     */
    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?
    ): Boolean {
        val splashAd = adObject
        if (splashAd == null) {
            adShowFailedNoneAdView(adProvider, adVirtualId)
            return false
        }
        // Returns null when no host view can be found or the host is not a ViewGroup.
        val adContainer = createSplashAdContainer(context, adViewContainer)
        if (adContainer == null) {
            adShowFailedContainerInvalid(adProvider, adVirtualId)
            return false
        }
        // A close event does not go straight to the outer listener. It runs the Destroyer, which
        // reports close only after tearing the view down.
        adSplashListener = object : CSJSplashAd.SplashAdListener {
            // Bound to the Activity passed to the constructor, not to the context given to showAd.
            private val destroyer = Destroyer(activity, adContainer)
            override fun onSplashAdClick(ad: CSJSplashAd?) {
                adOuterListener?.onAdClick(splashAd)
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                destroyer.destroyed()
            }

            override fun onSplashAdShow(ad: CSJSplashAd?) {
                adOuterListener?.onAdShow(splashAd)
            }
        }
        // Old content is cleared, and the container, which starts out GONE, is made visible before
        // the SDK draws into it.
        adContainer.removeAllViews()
        adContainer.visibility = View.VISIBLE
        splashAd.showSplashView(adContainer)
        return true
    }

    /**
     * Registers itself as a lifecycle observer on the context, or on the container's context if
     * the first is not a LifecycleOwner. Teardown then happens on whichever comes first: ad close
     * or host onDestroy.
     */
    inner class Destroyer(context: Context, adContainer: ViewGroup) : DefaultLifecycleObserver {

        private val adViewContainerRef = WeakReference(adContainer)

        private var allowDestroy = true
        /**
         * Captured at construction, so a later load that replaces adObject does not change which
         * ad is reported closed and destroyed.
         */
        private val shownAdObject = adObject

        private var lifecycleOwner: LifecycleOwner? = null

        /**
         * If neither context is a LifecycleOwner, only onSplashAdClose can trigger teardown.
         */
        init {
            if (context is LifecycleOwner) {
                context.lifecycle?.addObserver(this)
                lifecycleOwner = context
            } else {
                val owner = adContainer.context as? LifecycleOwner
                if (owner != null) {
                    owner.lifecycle?.addObserver(this)
                    lifecycleOwner = owner
                }
            }
        }

        fun destroyed() {
            // The allowDestroy flag makes a second call, from close or from onDestroy, do nothing.
            if (allowDestroy) {
                allowDestroy = false
                // The observer is removed first. Then the container is detached and emptied, the
                // reference is dropped, close is reported, and the mediation manager is destroyed
                // last.
                lifecycleOwner?.lifecycle?.removeObserver(this)
                lifecycleOwner = null
                adViewContainerRef.get().removeFromParent()
                adViewContainerRef.get()?.removeAllViews()
                adViewContainerRef.clear()
                adOuterListener?.onAdClose(shownAdObject)
                shownAdObject?.mediationManager?.destroy()
            }
        }

        /**
         * Destroying the host tears the ad down even if it never closed.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            destroyed()
        }

    }


    class SplashAdContainer @JvmOverloads internal constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(
        context, attrs, defStyleAttr
    ) {
        init {
            visibility = GONE
            tag = ViewTAG
        }

        /**
         * Always returns ViewTAG; the tag is also stored in init so findViewWithTag finds the
         * container.
         */
        override fun getTag() = ViewTAG

        /**
         * Empties the container and re-adds it with MATCH_PARENT as the last child of
         * targetParent, or of its old parent when none is given, so it draws on top. If both are
         * null, it stays detached.
         */
        fun reset(targetParent: ViewGroup? = null) {
            removeAllViews()
            val oldParent = parent as? ViewGroup
            oldParent?.removeView(this)
            (targetParent ?: oldParent)?.addView(
                this,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }

        companion object {
            const val ViewTAG = "SAC_TAG"
        }
    }

    private fun createSplashAdContainer(
        context: Context,
        adViewContainer: ViewGroup?
    ): SplashAdContainer? {
        // With no container given, the Activity decor view is used; a non-Activity context then
        // yields null.
        var adContainer: View? = adViewContainer
        // 如果没指定，则需要自动创建
        if (adContainer == null) {
            adContainer = (context as? Activity)?.window?.decorView ?: return null
        }
        // 判断是否有缓存
        var container =
            adContainer.findViewWithTag<SplashAdContainer>(SplashAdContainer.ViewTAG)
        // A container found under the host with findViewWithTag is reused. It is reset under its
        // current parent, not moved to adContainer.
        if (container != null) {
            container.reset()
        }
        // 没有缓存，则需要新建
        else {
            // A new container needs a ViewGroup host; a plain View yields null, and showAd reports
            // the container as invalid.
            if (adContainer !is ViewGroup) {
                // 目前仅支持 ViewGroup 类型
                return null
            }
            // Built with the host's context, then attached as that host's top child by reset.
            container = SplashAdContainer(adContainer.context)
            container.reset(adContainer)
        }
        return container
    }

}
