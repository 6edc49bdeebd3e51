/*
 * Routes ad loading and showing to the first registered platform that accepts a given ad source.
 * The dispatcher is itself a platform that accepts every source. Each request gets its own loader,
 * ThirdPartyLoadDispatcher, which holds the ad count and size. At load time that loader walks
 * AdSdkInitializer's platform list, copies module data into the chosen platform's loader and hands
 * the listener on to it. showAd walks the same list and stops at the first platform whose showAd
 * returns true, so platforms must be added before any request runs.
 */
package com.bp.xx.business.ad.manager.sdk

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.provider.IAdProvider
import f2.AdCallbacks
import app.request.RequestState
import java.lang.ref.Reference
import java.lang.ref.WeakReference

object AdSdkPlatformDispatcher : IThirdPartyPlatform {
    abstract class PlatformAdLoader(context: Context) : AdCallbacks() {
        /**
         * The Context is held weakly so a pending loader does not keep it alive, and getContext
         * returns null once it has been collected.
         */
        private val mContext: Reference<Context> = WeakReference(context);

        override fun getContext(): Context? {
            return mContext.get()
        }

        override fun getTimeOut(): Long {
            // Every loader uses the outer-load timeout from AdSdkInitializer, which stays at its
            // default until init runs.
            return AdSdkInitializer.getOuterLoadTimeout();
        }
    }

    class ThirdPartyLoadDispatcher(
        context: Context,
        private val adCount: Int,
        private val adSize: Size?
    ) : PlatformAdLoader(context) {
        private fun hookBaseModuleDataItemBean(adLoader: AdCallbacks) {
            // Runs before the delegate loads, so whatever ModuleDataFieldCopier copies between
            // this loader and the delegate is in place when the delegate's request starts.
            ModuleDataFieldCopier.copyBaseModuleData(this, adLoader);
        }

        override fun loadAd(sdkAdSourceListener: AdCallbacks.AdListener2) {
            val context = getContext()
            if (context == null) {
                // If the Context is gone, no platform is tried and the listener gets a failure
                // with this fixed code.
                sdkAdSourceListener.onAdFail(-1180);
                return
            }
            val platformList = AdSdkInitializer.getAdPlatformList();
            if (platformList.isNotEmpty()) {
                // adSourceType comes from AdCallbacks and is read once for the whole loop.
                val source = adSourceType;

                for (platform in platformList) {
                    if (platform.isSupportAdSource(source)) {
                        // A platform that accepts the source but returns a null loader is skipped.
                        // For example, with A not accepting, B accepting with a null loader and C
                        // accepting with a loader, C loads.
                        val adLoader = platform.createAdLoader(context, adCount, adSize)
                        if (adLoader != null) {
                            hookBaseModuleDataItemBean(adLoader);
                            // Only the first non-null loader runs, because the method returns
                            // right after handing the listener on.
                            adLoader.loadAd(sdkAdSourceListener);
                            return;
                        }
                    }
                }
            }
            // With no platforms or no usable loader, the listener gets onLoadFinish(null) instead
            // of onAdFail.
            sdkAdSourceListener.onLoadFinish(null);
        }
    }


    override fun createAdLoader(context: Context, adCount: Int, adSize: Size?): AdCallbacks? {
        // A new loader is made on every call, so the count and size stay tied to that one request.
        return ThirdPartyLoadDispatcher(context, adCount, adSize);
    }

    override fun isSupportAdSource(adSourceType: Int): Boolean {
        return true;
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adInfo: AdWrapper,
        adInfoBean: RequestState,
        adViewContainer: FrameLayout?
    ): Boolean {
        val platformList = AdSdkInitializer.getAdPlatformList()
        // The source is read from the request stored in the RequestState.
        val source = adInfoBean.getRequest().getAdSourceType();

        if (platformList.isNotEmpty()) {

            for (platform in platformList) {
                if (platform.isSupportAdSource(source)) {
                    // A platform that accepts the source but returns false does not end the
                    // search, so the next accepting platform still gets a try.
                    if (platform.showAd(
                            context,
                            adProvider,
                            adVirtualId,
                            adInfo,
                            adInfoBean,
                            adViewContainer
                        )
                    ) {
                        return true;
                    }
                }
            }
        }
        // false covers both an empty platform list and every accepting platform declining.
        return false;
    }
}
