/*
 * Loads and shows ads for each virtual id through AdGate, tracking a loading flag per id and a
 * count of full-screen ads on screen. loadAd either returns early (module disabled, wrapper
 * already cached, load in progress) or builds loader options with its listener and the
 * dispatcher's loader, then submits them. The listener stores the result as an AdWrapper, clears
 * the loading flag and forwards each event to AdEventManager. showAd reads the stored wrapper,
 * passes it to AdSdkPlatformDispatcher and reports show statistics on success.
 */
package com.bp.xx.business.ad.manager.sdk

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import adrequest.AdRequest
import com.bp.xx.business.ad.core.AdCoreProcess
import com.bp.xx.business.ad.manager.data.AdWrapper
import com.bp.xx.business.ad.manager.listener.AdEventManager
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.manager.provider.IAdProviderParams
import com.bp.xx.business.ad.util.AdLog
import e2.AdLoadCallbacks
import f2.AdLoaderOptions
import h2.AdItemBean
import app.gate.AdGate
import app.request.RequestState

/**
 * Wrapper get and set, along with the other IAdProviderParams members, are forwarded to the
 * constructor argument, so cached ads live wherever that object keeps them.
 */
open class AdSdkProvider(aAdProviderArgs: IAdProviderParams) :
    IAdProvider, IAdProviderParams by (aAdProviderArgs) {
    /**
     * Keyed by virtual id. An id with no entry counts as not loading. The flag is set to true just
     * before a request and back to false on failure or when the ad info arrives.
     */
    private val mAdLoadStateMap: MutableMap<String, Boolean> = LinkedHashMap()

    /**
     * Goes up on show and down on close, but only for ads that isFullScreenAd accepted.
     * isFullScreenAdShowing is true while it is above zero.
     */
    private var mFullScreenAdShowingCount = 0;

    private fun createTag(adVirtualId: String): String {
        return "AdManager_[${adVirtualId}]"
    }

    private fun isFullScreenAd(adInfoBean: RequestState): Boolean {
        // With no pending request the ad counts as not full-screen. Otherwise interstitial, reward
        // video, app-open or ad type 13 qualifies.
        val request = adInfoBean.getPendingRequest()

        return request != null && (AdRequest.isInterstitial(request)
                || AdRequest.isRewardVideo(request)
                || AdRequest.isAppOpen(request)
                || request.adType() == 13);
    }

    private fun setAdLoading(adVirtualId: String, isLoading: Boolean) {
        mAdLoadStateMap[adVirtualId] = isLoading;
    }

    override fun isAdLoading(adVirtualId: String): Boolean {
        return mAdLoadStateMap[adVirtualId] ?: false;
    }

    override fun isFullScreenAdShowing(): Boolean {
        return mFullScreenAdShowingCount > 0;
    }

    private fun setMFullScreenAdShowingCount(incrementAndGet: Int) {
        // Clamping stops a close without a matching show from going negative. For example, count 0
        // and a close gives -1, which is stored as 0.
        this.mFullScreenAdShowingCount = incrementAndGet.coerceAtLeast(0);
    }

    open fun createLoadAdvertDataListener(
        context: Context,
        adVirtualId: String
    ): AdLoadCallbacks.AdSrcEventListener {
        return object : AdLoadCallbacks.AdSrcEventListener {
            private val adTag = createTag(adVirtualId);

            /**
             * Set only in onAdInfoFinish, so show or close events for this listener before that
             * leave the count unchanged.
             */
            private var adIsFullScreen = false;

            override fun onAdClosed(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdClosed-");
                if (adIsFullScreen) {
                    setMFullScreenAdShowingCount(mFullScreenAdShowingCount - 1);
                }
                AdEventManager.EventDispatcher.onAdClosed(this@AdSdkProvider, adVirtualId)
            }

            override fun onAdClicked(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdClicked-");
                // Click statistics are reported from the cached wrapper before the click event is
                // dispatched.
                uploadClickStatistic(context, adVirtualId);
                AdEventManager.EventDispatcher.onAdClicked(this@AdSdkProvider, adVirtualId)
            }

            override fun onAdFail(errorCode: Int) {
                AdLog.e(adTag, "[Load] -onAdFail-: $errorCode");
                // Clearing the flag lets the next loadAd for this id start a fresh request.
                setAdLoading(adVirtualId, false);
                AdEventManager.EventDispatcher.onAdLoadFailed(
                    this@AdSdkProvider,
                    adVirtualId,
                    errorCode,
                    "广告加载失败",
                    true
                );
            }

            override fun onAdImageFinish(adInfoBean: RequestState) {
                AdLog.i(adTag, "[Load] -onAdImageFinish-");
            }

            override fun onAdInfoFinish(success: Boolean, adInfoBean: RequestState?) {
                // A missing bean or response is reported as a load failure with code 21, and the
                // flag is cleared so a retry is possible.
                if (adInfoBean == null || adInfoBean.getResponse() == null) {
                    AdLog.e(adTag, "[Load] -onAdInfoFinish- : 加载失败, 广告列表为空");
                    setAdLoading(adVirtualId, false);
                    AdEventManager.EventDispatcher.onAdLoadFailed(
                        this@AdSdkProvider, adVirtualId, 21,
                        "广告列表为空, 没有有效的广告", false
                    );
                    return;
                }
                adIsFullScreen = isFullScreenAd(adInfoBean);
                AdLog.i(adTag, "[Load] -onAdInfoFinish-");
                // The wrapper is stored before the flag is cleared and the success event fires, so
                // listeners of that event can already read it. Its timeout is the cache timeout
                // from AdSdkInitializer.
                setAdWrapper(
                    adVirtualId, AdWrapper(
                        adInfoBean, // 从接口返回的广告内容
                        AdSdkInitializer.getCacheTimeout()
                    )
                );
                setAdLoading(adVirtualId, false);
                AdEventManager.EventDispatcher.onAdLoadSuccess(
                    this@AdSdkProvider,
                    adVirtualId,
                    true
                );
            }

            override fun onAdRevenueFetched(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdRevenueFetched-");
            }

            override fun onAdShowed(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onAdShowed-");
                // The wrapper is marked shown before the full-screen count and the show event are
                // updated.
                getAdWrapper(adVirtualId, false)?.markShown();
                if (adIsFullScreen) {
                    setMFullScreenAdShowingCount(mFullScreenAdShowingCount + 1);
                }
                // This is null when no wrapper is stored or it holds something other than a
                // RequestState.
                val adInfoBean = getAdWrapper(adVirtualId, false)?.adObj as? RequestState;
                AdEventManager.EventDispatcher.onAdShowSuccess(
                    this@AdSdkProvider,
                    adVirtualId,
                    adObject,
                    adInfoBean,
                );
            }

            override fun onRequest(request: AdRequest?) {
                AdLog.i(adTag, "[Load] -onAdInfoFinish-");
            }

            override fun onRewardGained(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onRewardGained-");
                AdEventManager.EventDispatcher.onAdEarnedReward(this@AdSdkProvider, adVirtualId)
            }

            override fun onVideoPlayFinish(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onVideoPlayFinish-");
            }

            override fun onVideoPlayStart(adObject: Any?) {
                AdLog.i(adTag, "[Show] -onVideoPlayStart-");
            }
        }
    }

    override fun loadAd(
        context: Context,
        adVirtualId: String,
        adCount: Int,
        adSize: Size?
    ) {
        val adTag = createTag(adVirtualId);
        if (!AdSdkInitializer.isEnable()) {
            AdLog.e(adTag, "[Load] 跳过加载: 广告模块禁用或初始化失败");
            // With the module disabled, no request is made. A placeholder wrapper is stored and a
            // start and a success are still dispatched, so callers see the usual event order.
            setAdWrapper(adVirtualId, AdWrapper(Any()));
            AdEventManager.EventDispatcher.onAdLoadStart(this@AdSdkProvider, adVirtualId);
            AdEventManager.EventDispatcher.onAdLoadSuccess(
                this@AdSdkProvider,
                adVirtualId,
                false
            )
            return;
        }

        AdLog.i(adTag, "[Load] 尝试加载");
        // A cached wrapper gives a success event with no start event and no new request.
        if (getAdWrapper(adVirtualId, true) != null) {
            AdLog.i(adTag, "[Load] 取消加载: 广告已缓存, 执行广告状态回调");
            AdEventManager.EventDispatcher.onAdLoadSuccess(
                this@AdSdkProvider,
                adVirtualId,
                false
            );
            return;
        }

        // A load already in progress for this id returns without dispatching any event.
        if (isAdLoading(adVirtualId)) {
            AdLog.i(adTag, "[Load] 跳过加载: 广告加载中");
            return;
        }

        val builder = AdLoaderOptions.Builder(
            context,
            adVirtualId.toIntOrNull() ?: -1,
            AdSdkInitializer.getChannel(),
            -1,
            "",
            createLoadAdvertDataListener(context, adVirtualId)
        )
        // The dispatcher's loader picks the actual platform only when AdGate asks it to load.
        builder.setAdSourceLoader(AdSdkPlatformDispatcher.createAdLoader(context, adCount, adSize))
        builder.setCacheEnabled(true)
        builder.setLoadType(1)
        // Auto-show is off, so display happens only through showAd.
        builder.setAutoShow(false)

        AdLog.i(adTag, "[Load] 开始加载");
        // The flag is set before the request is submitted, so any further loadAd for this id is
        // skipped until a listener callback clears it.
        setAdLoading(adVirtualId, true);
        AdEventManager.EventDispatcher.onAdLoadStart(this@AdSdkProvider, adVirtualId);
        AdGate.loadRequest(builder.build());
    }

    private fun uploadShowStatistic(context: Context, adVirtualId: String) {
        val adInfoBean = getAdWrapper(adVirtualId, false)?.adObj as? RequestState;
        if (adInfoBean != null) {
            // Statistics use the first item of the stored response.
            val item = adInfoBean.getResponse().getItems().get(0) as AdItemBean;
            AdGate.reportShow(context, adInfoBean.getRequest(), item, "");
            AdLog.i(createTag(adVirtualId), "[Statistic] upload show");
        }
    }

    private fun uploadClickStatistic(context: Context, adVirtualId: String) {
        val adInfoBean = getAdWrapper(adVirtualId, false)?.adObj as? RequestState;
        if (adInfoBean != null) {
            val item = adInfoBean.getResponse().getItems().get(0) as AdItemBean;
            AdGate.reportClick(context, adInfoBean.getRequest(), item, "");
            AdLog.i(createTag(adVirtualId), "[Statistic] upload click");
        }
    }

    override fun showAd(context: Context, adVirtualId: String, adViewContainer: FrameLayout?) {
        val adTag = createTag(adVirtualId);
        if (AdSdkInitializer.isEnable()) {
            AdLog.i(adTag, "[Show] 尝试展示");

            // The background check comes before the wrapper lookup, so it fails even when an ad is
            // cached.
            if (AdCoreProcess.isApplicationRunningOnBackground()) {
                AdLog.e(adTag, "[Show] 展示失败: 禁止后台展示广告");
                AdEventManager.EventDispatcher.onAdShowFailed(
                    this@AdSdkProvider,
                    adVirtualId,
                    -1220,
                    "禁止在后台展示广告",
                    false
                );
                return;
            }

            // A missing wrapper, or one that does not hold a RequestState (such as the placeholder
            // from a disabled load), ends the call without any event.
            val adWrapper = getAdWrapper(adVirtualId, false) ?: return;

            val adInfoBean = adWrapper.adObj as? RequestState ?: return;

            AdEventManager.EventDispatcher.onAdShowStart(this@AdSdkProvider, adVirtualId)
            if (AdSdkPlatformDispatcher.showAd(
                    context,
                    this@AdSdkProvider,
                    adVirtualId,
                    adWrapper,
                    adInfoBean,
                    adViewContainer
                )
            ) {
                AdLog.i(adTag, "[Show] 展示成功");
                // Show statistics are reported only when a platform confirms the show.
                uploadShowStatistic(context, adVirtualId);
            } else {
                AdLog.e(adTag, "[Show] 展示失败");
                AdEventManager.EventDispatcher.onAdShowFailed(
                    this@AdSdkProvider,
                    adVirtualId,
                    -1,
                    "广告展示失败",
                    false
                );
            }
        } else {
            AdLog.i(adTag, "[Show] 跳过展示: 广告模块禁用或初始化失败");

            // With the module disabled, a full start, success, reward and close sequence is
            // dispatched, so flows waiting on a reward or a close still finish.
            AdEventManager.EventDispatcher.onAdShowStart(this@AdSdkProvider, adVirtualId)
            // 跳过广告展示回调
            AdEventManager.EventDispatcher.onAdShowSuccess(this@AdSdkProvider, adVirtualId, null, null)
            AdEventManager.EventDispatcher.onAdEarnedReward(this@AdSdkProvider, adVirtualId)
            AdEventManager.EventDispatcher.onAdClosed(this@AdSdkProvider, adVirtualId)
        }
    }
}
