/*
 * Routes one ad request to a GroMore wrapper chosen by ad type, after checking the request info,
 * the network and the request id. loadAd is the entry point: each failed check reports
 * onFailure(null) and stops. Otherwise the first match among splash, reward, interstitial-full,
 * feed and banner picks a typed loader. Each typed loader requires an Activity context, then
 * defers building its wrapper through onGMAdConfigLoaded until GroMorePlatform is enabled. The
 * constructor's adCount and adSize are passed unchanged to every wrapper's loadAd.
 */
package com.bp.xx.business.ad.manager.gromore

import android.app.Activity
import android.content.Context
import android.util.Size
import androidx.lifecycle.Observer
import com.bp.xx.business.ad.manager.sdk.AdSdkPlatformDispatcher
import com.bp.xx.business.ad.util.AdHandler
import com.bp.xx.business.ad.util.AdLog
import adrequest.AdRequest
import network.NetworkUtil
import f2.AdCallbacks

class GroMorePlatformAdLoader(
    context: Context,
    private val adCount: Int = 1,
    private val adSize: Size? = null,
) : AdSdkPlatformDispatcher.PlatformAdLoader(context) {

    /**
     * Tag used before the ad type is known; a null id prints as a question mark, so no id gives
     * AdManager_GM_[?] while id 7 gives AdManager_GM_[7].
     */
    private fun createTag(adVirtualId: Int? = null) = "AdManager_GM_[${adVirtualId ?: "?"}]"

    /**
     * Typed tag, for example id 7 with GMBanner gives AdManager_GM_GMBanner[7].
     */
    private fun createTag(adVirtualId: Int, adType: String) = "AdManager_GM_${adType}[${adVirtualId}]"

    /**
     * 是否是插全屏广告
     */
    private fun isInterstitialFullAd(bean: AdRequest?) = bean?.adType() == 13

    /**
     * 是否是激励广告
     */
    private fun isRewardAd(bean: AdRequest?) = bean?.adType() == 12

    /**
     * 加载Banner广告
     */
    private fun loadBannerAd(adVirtualId: Int, adRealId: String, listener: AdCallbacks.AdListener2) {
        val adTag = createTag(adVirtualId, "GMBanner")
        // The local shadows the inherited context. A context that is not an Activity, such as an
        // Application, fails with onError(-1180) instead of onFailure, and every typed loader
        // below repeats this check.
        val context = context as? Activity
        if (context == null) {
            AdLog.e(adTag, "[Load] 加载失败: 需要Activity类型的Context")
            listener.onError(-1180)
            return
        }
        // The wrapper is only constructed inside the deferred block, so nothing is built while the
        // platform is still starting.
        onGMAdConfigLoaded(adTag, listener) {
            GMBannerAdWrapper(context, adVirtualId, adRealId).loadAd(listener, adCount, adSize)
        }
    }

    /**
     * 加载信息流广告
     */
    private fun loadGMFeedAd(adVirtualId: Int, adRealId: String, listener: AdCallbacks.AdListener2) {
        val adTag = createTag(adVirtualId, "GMFeed")
        val context = context as? Activity
        if (context == null) {
            AdLog.e(adTag, "[Load] 加载失败: 需要Activity类型的Context")
            listener.onError(-1180)
            return
        }
        onGMAdConfigLoaded(adTag, listener) {
            GMFeedAdWrapper(context, adVirtualId, adRealId).loadAd(listener, adCount, adSize)
        }
    }

    /**
     * 加载插全屏广告
     */
    private fun loadGMInterstitialFullAd(adVirtualId: Int, adRealId: String, listener: AdCallbacks.AdListener2) {
        val adTag = createTag(adVirtualId, "GMInter")
        val context = context as? Activity
        if (context == null) {
            AdLog.e(adTag, "[Load] 加载失败: 需要Activity类型的Context")
            listener.onError(-1180)
            return
        }
        onGMAdConfigLoaded(adTag, listener) {
            GMInterstitialFullAdWrapper(context, adVirtualId, adRealId).loadAd(listener, adCount, adSize)
        }
    }

    /**
     * 加载激励广告
     */
    private fun loadGMRewardAd(adVirtualId: Int, adRealId: String, listener: AdCallbacks.AdListener2) {
        val adTag = createTag(adVirtualId, "GMReward")
        val context = context as? Activity
        if (context == null) {
            AdLog.e(adTag, "[Load] 加载失败: 需要Activity类型的Context")
            listener.onError(-1180)
            return
        }
        onGMAdConfigLoaded(adTag, listener) {
            GMRewardAdWrapper(context, adVirtualId, adRealId).loadAd(listener, adCount, adSize)
        }
    }

    /**
     * 加载开屏广告
     */
    private fun loadSplashAd(adVirtualId: Int, adRealId: String, listener: AdCallbacks.AdListener2) {
        val adTag = createTag(adVirtualId, "GMSplash")
        val context = context as? Activity
        if (context == null) {
            AdLog.e(adTag, "[Load] 加载失败: 需要Activity类型的Context")
            listener.onError(-1180)
            return
        }
        onGMAdConfigLoaded(adTag, listener) {
            GMSplashAdWrapper(context, adVirtualId, adRealId).loadAd(listener, adCount, adSize)
        }
    }

    /**
     * 加载不支持的广告类型
     */
    private fun loadUnsupportedAd(adVirtualId: Int, adRealId: String, listener: AdCallbacks.AdListener2) {
        val adTag = createTag(adVirtualId, "GM-Unsupported")
        AdLog.e(adTag, "[Load] 加载失败: 不支持的广告类型[$adSourceInfo]")
        // Reports onFailure(null), the same path as the pre-checks in loadAd, so callers see
        // unknown types as a plain failure.
        listener.onFailure(null)
    }

    /**
     * Runs the load at once if the platform is enabled; otherwise it waits for initializedObservable:
     * true starts the load, and false (the SDK start failed, which is never retried) reports
     * onFailure(null). Either way the observer is removed.
     */
    private fun onGMAdConfigLoaded(adTag: String, listener: AdCallbacks.AdListener2, whenConfigLoaded: () -> Unit) {
        GroMorePlatform.let {
            // When enabled, the load runs synchronously on the caller's thread; otherwise it runs
            // later from the observer callback.
            if (it.isEnable()) {
                whenConfigLoaded()
                return@let
            }
            // 等待平台初始化
            AdLog.e(adTag, "[Load] 等待加载: 平台未初始化")
            val observable = it.initializedObservable
            val observer = object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    if (value == true) {
                        AdLog.i(adTag, "[Load] 开始加载: 平台已初始化")
                        // The observer is removed before loading starts, so a later change of the
                        // value cannot start a second load for this request.
                        observable.removeObserver(this)
                        whenConfigLoaded()
                    } else {
                        AdLog.e(adTag, "[Load] 加载失败: 平台初始化失败")
                        observable.removeObserver(this)
                        listener.onFailure(null)
                    }
                }
            }
            // Registration is posted to the main thread through AdHandler. Until the observable
            // reports a value, the listener receives no callback at all.
            AdHandler.runOnMainThread {
                observable.observeForever(observer)
            }
        }
    }


    override fun loadAd(listener: AdCallbacks.AdListener2) {
        // The properties are copied into locals so the null and empty checks can smart-cast them,
        // and later steps use the same values.
        val adSourceInfo = this.adSourceInfo
        if (adSourceInfo == null) {
            AdLog.e(createTag(), "[Load] 加载失败: 广告信息为空")
            listener.onFailure(null)
            return
        }
        val adVirtualId = adSourceInfo.virtualId()
        val adRequestId = adRequestId
        // The network check runs before the id check. With no network, the failure is logged with
        // the virtual id and reported as onFailure(null).
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AdLog.e(createTag(adVirtualId), "[Load] 加载失败: 网络状态异常")
            listener.onFailure(null)
            return
        }

        // The request id becomes the adRealId handed to every wrapper, so an empty id is rejected
        // here.
        if (adRequestId.isNullOrEmpty()) {
            AdLog.e(createTag(adVirtualId), "[Load] 加载失败: 真实广告ID获取失败")
            listener.onFailure(null)
            return
        }

        // The checks run in a fixed order and the first match wins. For example, a request whose
        // adType() is 12 goes to the reward loader only if isSplash has not already matched it.
        if (AdRequest.isSplash(adSourceInfo)) {
            loadSplashAd(adVirtualId, adRequestId, listener)
            return
        }

        // 激励广告
        if (isRewardAd(adSourceInfo)) {
            loadGMRewardAd(adVirtualId, adRequestId, listener)
            return
        }

        // 插全屏广告
        if (isInterstitialFullAd(adSourceInfo)) {
            loadGMInterstitialFullAd(adVirtualId, adRequestId, listener)
            return
        }

        // 信息流广告
        if (AdRequest.isFeed(adSourceInfo)) {
            loadGMFeedAd(adVirtualId, adRequestId, listener)
            return
        }

        // Banner广告
        if (AdRequest.isBanner(adSourceInfo)) {
            loadBannerAd(adVirtualId, adRequestId, listener)
            return
        }

        // 未知的广告类型
        loadUnsupportedAd(adVirtualId, adRequestId, listener)
    }
}
