/*
 * Loads ads per module and sub-id slot through a single shared controller. Each load result is
 * kept in an AdBean cached under a "moduleId_subId" key, and the outcome is reported through a
 * LiveData for that same key. loadAd checks the cache and an optional interceptor, then doLoadAd
 * registers a bean marked as loading and hands a builder to the maker set by init. The gate's
 * callbacks reach a per-load anonymous listener, which fills the bean with AdMob or AppLovin data
 * and emits success or failure events, while a global listener receives app-wide notifications.
 * AdLoader ties a caller's lifecycle to those events, and LifecycleOwnerWrapper lets a View act as
 * that lifecycle; init must run before any load because loadSimpleAd dereferences builderMaker
 * with !!.
 */
package com.cs.bd.ad.manager.extend

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.applovin.mediation.MaxAd
import com.cs.bd.commerce.util.LogUtil
import com.google.android.gms.ads.AdValue
import app.gate.AdGate
import app.request.RequestState
import adrequest.AdRequest
import e2.AdLoadCallbacks
import f2.AdLoaderOptions
import h2.AdItemBean

/**
 * 封装的广告控制器
 */
open class AdController {

    /**
     * getInstance returns Holder.instance, which is built on first access to Holder's companion,
     * so every caller shares one controller and one set of maps.
     */
    companion object {
        const val TAG = "AdController"

        @JvmStatic
        fun getInstance() = Holder.instance
    }

    class Holder {
        companion object {
            val instance = AdController()
        }
    }

    /**
     * Holds beans for normal loads under getKey. An entry is added when a load starts and removed
     * on failure, when found stale, or when handed out by getPendingAdBean.
     */
    private val adBeanMap = HashMap<String, AdBean>()

    private var builderMaker: AdParamsBuilderMaker? = null

    /**
     * Used instead of adBeanMap whenever a caller passes isDiluteAd = true, with the same key
     * scheme.
     */
    private val dilutionAdBeanMap = HashMap<String, AdBean>()

    var buyChannel: String? = null
    var userFrom: String? = null
    /**
     * Set by init and always called null-safely, so running without a global listener is allowed.
     */
    private var globalAdListener: GlobalAdListener? = null

    /**
     * Replaces any bean already under the key with a fresh one marked as loading before the
     * request is made, so isAdLoading and loadAd see the slot as busy at once.
     */
    private fun doLoadAd(
        moduleId: Int,
        subId: Int,
        param: LoadAdParameter,
    ): Boolean {
        val adBean = AdBean(moduleId)
        adBeanMap[getKey(moduleId, subId)] = adBean
        adBean.isLoading().value = true

        // The listener captures this exact bean and param, so later callbacks update this bean
        // even if the map entry has since been replaced or removed.
        val adSrcEventListener = getLoadAdvertDataListener(moduleId, adBean, param)
        return loadSimpleAd(
            moduleId = moduleId,
            param = param,
            listener = adSrcEventListener,
            adBean = adBean,
            preLoad = { _ -> }
        ).also {
            if (it) {
                LogUtil.log(TAG, "loadAD moduleId = $moduleId")
            } else {
                // Reached when loadSimpleAd returns false, for example when the context is gone.
                // It undoes the registration and synchronously emits a failure with status -1, so
                // waiting AdLoader observers still get a callback.
                adBean.isLoading().value = false
                adBeanMap.remove(getKey(moduleId, subId))
                getAdLoadLiveData(moduleId, subId).value =
                    Event(AdLoadEvent.OnAdLoadFail(moduleId, -1))
            }
        }
    }

    private fun getAdBean(
        moduleId: Int,
        subId: Int,
        beanMap: HashMap<String, AdBean>,
    ) = beanMap[getKey(moduleId, subId)]

    private fun getAdLoadingData(
        moduleId: Int,
        subId: Int,
        isDiluteAd: Boolean = false,
    ) = getAdBean(moduleId, subId, if (isDiluteAd) dilutionAdBeanMap else adBeanMap)?.isLoading()

    /**
     * For example, module 5 with sub-id 0 gives the key "5_0", shared by the bean maps and the
     * LiveData map.
     */
    private fun getKey(moduleId: Int, subId: Int): String {
        return "${moduleId}_${subId}"
    }

    private fun getLoadAdvertDataListener(
        moduleId: Int,
        adBean: AdBean,
        param: LoadAdParameter,
    ): AdLoadCallbacks.AdSrcEventListener {
        // A new listener object is made for each load, so the revenue and show flags below belong
        // to a single ad.
        return object : AdLoadCallbacks.AdSrcEventListener {

            /**
             * Buffers an AdValue that arrives before the AdmobAdData exists; onAdLoadSuccess moves
             * it onto the data and clears it.
             */
            private var adValue: Any? = null
            /**
             * Together with isAdShown, makes onAdRevenue fire only once both revenue and show have
             * happened; whichever of the two arrives second triggers it.
             */
            private var isRevenueFetched: Boolean = false
            private var isAdShown: Boolean = false

            override fun onRequest(moduleDataItemBean: AdRequest?) {
                LogUtil.log(TAG, "onRequest moduleId = $moduleId")
                adBean.setModuleDataItemBean(moduleDataItemBean)
                globalAdListener?.onAdRequest(adBean, param)
            }

            override fun onAdInfoFinish(response: Boolean, adModuleInfoBean: RequestState?) {
                LogUtil.log(TAG, "onAdInfoFinish moduleId = $moduleId")
                // A missing state is treated as a load failure with status -1.
                if (adModuleInfoBean == null) {
                    this.onAdFail(-1)
                    return
                }

                val sdkAdSourceAdWrapperList = adModuleInfoBean.response.items
                // With several items the ad objects are gathered into a list in item order. For
                // example, two items give [item0.ad(), item1.ad()], which the AppLovin branch
                // reads as the ad and its MaxAd. A single item gives its ad object directly.
                val adObj: Any = if (sdkAdSourceAdWrapperList.size > 1) {
                    val adViewObjList = ArrayList<Any>(sdkAdSourceAdWrapperList.size)
                    for (adSourceAdWrapper in sdkAdSourceAdWrapperList) {
                        adViewObjList.add(adSourceAdWrapper.ad())
                    }
                    adViewObjList
                } else {
                    sdkAdSourceAdWrapperList[0].ad()
                }

                val onlineAdvType = adModuleInfoBean.request?.onlineAdvType ?: -1
                LogUtil.log(TAG, "onAdInfoFinish onlineAdvType = $onlineAdvType")
                // 将在线广告类型映射为展示样式
                val showStyle = when (onlineAdvType) {
                    1 -> 1
                    2 -> 2
                    3, 10 -> 3
                    4 -> 4
                    6 -> 6
                    7 -> 7
                    8 -> 8
                    else -> throw IllegalStateException("unknown adStyle")
                }
                this.onAdLoadSuccess(
                    adModuleInfoBean,
                    adObj,
                    showStyle,
                    sdkAdSourceAdWrapperList
                )
            }

            override fun onAdImageFinish(adModuleInfoBean: RequestState?) {

            }

            override fun onAdClicked(adObj: Any?) {
                LogUtil.log(TAG, "onAdClicked moduleId = $moduleId")
                // Reports the click for statistics first, then tells the bean's own interaction
                // listener, then the global listener.
                adBean.getAdData()?.uploadClick(AdGate.getContext()) //上报统计
                adBean.getInteractionListener()?.onAdClicked(adBean)
                globalAdListener?.onAdClick(adBean)
            }

            /**
             * An AdValue goes straight onto existing AdmobAdData, otherwise it is buffered in
             * adValue. Any other object is not stored but still counts as revenue fetched.
             */
            override fun onAdRevenueFetched(adObj: Any?) {
                if (adObj is AdValue && adBean.getAdData() is AdmobAdData) {
                    (adBean.getAdData() as AdmobAdData).adValue = adObj
                } else if (adObj is AdValue) {
                    this.adValue = adObj
                }
                isRevenueFetched = true
                if (isAdShown) {
                    globalAdListener?.onAdRevenue(adBean)
                }
            }

            override fun onAdClosed(adObj: Any?) {
                LogUtil.log(TAG, "onAdClosed moduleId = $moduleId")
                adBean.getInteractionListener()?.onAdClosed(adBean)
                globalAdListener?.onAdClose(adBean)
            }

            /**
             * The cleanup runs inside post. The key is rebuilt from param.adLoadSubId, the same
             * sub-id doLoadAd used.
             */
            override fun onAdFail(statusCode: Int) {
                LogUtil.log(TAG, "onAdFail moduleId = $moduleId ,statusCode = $statusCode")
                post {
                    adBean.isLoading().value = false
                    adBeanMap.remove(getKey(moduleId, param.adLoadSubId))
                    getAdLoadLiveData(moduleId, param.adLoadSubId).value =
                        Event(AdLoadEvent.OnAdLoadFail(moduleId, statusCode))
                }
            }

            private fun onAdLoadSuccess(
                adModuleInfoBean: RequestState,
                adObj: Any,
                adStyle: Int,
                sdkAdSourceAdWrapperList: List<AdItemBean>,
            ) {
                LogUtil.log(TAG, "onAdLoadSuccess moduleId = $moduleId")
                // Source type 8 builds AdmobAdData from the first ad object, and type 20 builds
                // AppLovinAdData. Any other type leaves the bean's data unset, yet loading is
                // still cleared and success is still emitted below.
                when (adModuleInfoBean.request.adSourceType) {
                    8 -> {
                        val realAdObj: Any = if (adObj is ArrayList<*>) {
                            (adObj as ArrayList<Any>)[0]
                        } else {
                            adObj
                        }
                        adBean.setAdData(run {
                            AdmobAdData(
                                adObj = realAdObj,
                                advertType = adModuleInfoBean.request.adSourceType,
                                showStyle = adStyle,
                                controlInfo = adModuleInfoBean.pendingRequest,
                                adSourceAdWrapper = sdkAdSourceAdWrapperList[0],
                                adSrcEventListener = this
                            ).also {
                                // Moves any revenue value that arrived before this data object
                                // existed, then clears the buffer so it is not applied twice.
                                val adValue = this.adValue
                                if (adValue is AdValue) {
                                    it.adValue = adValue
                                    this.adValue = null
                                }
                            }
                        })
                    }

                    20 -> {
                        var realAdObj: Any? = null
                        var adView: MaxAd? = null
                        // The list case expects the ad object at index 0 and a MaxAd at index 1;
                        // otherwise the single object is used with no MaxAd.
                        if (adObj is ArrayList<*>) {
                            realAdObj = adObj[0]
                            adView = adObj[1] as MaxAd?
                        } else {
                            realAdObj = adObj
                        }
                        adBean.setAdData(run {
                            AppLovinAdData(
                                realAdObj, adView, adAdvType = adModuleInfoBean.request.adSourceType,
                                mShowStyle = adStyle,
                                mControlInfo = adModuleInfoBean.pendingRequest,
                                mAdSourceAdWrapper = sdkAdSourceAdWrapperList[0],
                                mListener = this
                            )
                        })
                    }

                    else -> {}
                }

                // The loading flag is cleared before the success event, so observers that react by
                // calling hasPendingAdBean or getPendingAdBean find the bean ready.
                adBean.isLoading().notify(false)
                val adLoadLiveData = getAdLoadLiveData(adBean.moduleId, param.adLoadSubId)
                adLoadLiveData.notify(Event(AdLoadEvent.OnAdLoadSuccess(adBean.moduleId)))
                globalAdListener?.onAdFill(adBean)
            }

            /**
             * Marks the bean as shown, so getPendingAdBean and loadAd treat it as used. It then
             * reports a buffered revenue if one already arrived.
             */
            override fun onAdShowed(adObj: Any?) {
                LogUtil.log(TAG, "onAdShowed moduleId = $moduleId")
                adBean.getAdData()?.uploadShow(AdGate.getContext())
                adBean.setShown(true)
                adBean.getInteractionListener()?.onAdShowed(adBean)
                globalAdListener?.onAdShow(adBean)
                isAdShown = true
                if (isRevenueFetched) {
                    globalAdListener?.onAdRevenue(adBean)
                }
            }

            override fun onVideoPlayStart(adObj: Any?) {
                LogUtil.log(TAG, "onVideoPlayStart moduleId = $moduleId")
                adBean.getInteractionListener()?.onVideoPlayStarted(adBean)
            }

            override fun onVideoPlayFinish(adObj: Any?) {
                LogUtil.log(TAG, "onVideoPlayFinish moduleId = $moduleId")
                adBean.getInteractionListener()?.onVideoPlayFinished(adBean)
                globalAdListener?.onAdVideoEnd(adBean)
            }

            override fun onRewardGained(adObj: Any?) {
                adBean.getInteractionListener()?.onRewardVerify(adBean, true)
                globalAdListener?.onAdRewardVerify(adBean)
            }
        }
    }

    /**
     * Only clears the loading flag on the normal map. It neither removes the bean nor stops the
     * request in flight.
     */
    fun cancelLoad(moduleId: Int, subId: Int = 0) {
        val adBean = getAdBean(moduleId, subId, adBeanMap)
        adBean?.isLoading()?.value = false
    }

    /**
     * Synchronized so concurrent first calls for one key share one LiveData. Entries are created
     * on demand and never removed here.
     */
    @Synchronized
    fun getAdLoadLiveData(
        moduleId: Int, subId: Int = 0,
    ): MutableLiveData<Event<AdLoadEvent>> {
        var adLoadLiveData = mAdLoadLiveDataMap[getKey(moduleId, subId)]
        if (adLoadLiveData == null) {
            adLoadLiveData = MutableLiveData()
            mAdLoadLiveDataMap[getKey(moduleId, subId)] = adLoadLiveData
        }
        return adLoadLiveData
    }

    private val mAdLoadLiveDataMap = HashMap<String, MutableLiveData<Event<AdLoadEvent>>>()


    /**
     * 获取一个可操作的AdBean
     */
    fun getPendingAdBean(
        moduleId: Int,
        subId: Int = 0,
        isDiluteAd: Boolean = false,
    ): AdBean? {
        // Hands the bean out and removes it from the map, so a second call for the same key
        // returns null. A bean still loading or without data stays cached and null is returned. An
        // expired or shown bean is dropped. With no bean the remove does nothing and null is
        // returned.
        val beanMap = if (isDiluteAd) dilutionAdBeanMap else adBeanMap
        val adBean = getAdBean(moduleId, subId, beanMap)
        if (adBean != null) {
            if (adBean.getAdData() == null
                || adBean.isLoading().value!!
            ) {
                return null
            }
            if (adBean.isOutDate() || adBean.isShown()) {
                beanMap.remove(getKey(moduleId, subId))
                return null
            }
        }
        beanMap.remove(getKey(moduleId, subId))
        return adBean
    }

    /**
     * Runs the same readiness checks as getPendingAdBean but never changes the map.
     */
    fun hasPendingAdBean(
        moduleId: Int,
        subId: Int = 0,
        isDiluteAd: Boolean = false,
    ): Boolean {
        val beanMap = if (isDiluteAd) dilutionAdBeanMap else adBeanMap
        val adBean = getAdBean(moduleId, subId, beanMap)
        if (adBean != null) {
            if (adBean.getAdData() == null
                || adBean.isLoading().value!!
            ) {
                return false
            }
            if (adBean.isOutDate() || adBean.isShown()) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * 初始化
     */
    fun init(
        maker: AdParamsBuilderMaker,
        globalAdListener: GlobalAdListener? = null
    ) {
        // Must be called before any load, since loadSimpleAd uses builderMaker with !!.
        this.builderMaker = maker
        this.globalAdListener = globalAdListener
    }

    /**
     * Returns false when no bean exists for the key, not only when a bean has stopped loading.
     */
    fun isAdLoading(moduleId: Int, subId: Int = 0, isDiluteAd: Boolean = false): Boolean {
        return getAdLoadingData(moduleId, subId, isDiluteAd)?.value == true
    }

    /**
     * 从业务开始加载广告
     */
    fun loadAd(
        param: LoadAdParameter
    ): Boolean {
        // Returns false while the slot is loading. If a ready, unshown and unexpired bean is
        // cached, it re-emits success for it instead of loading and returns false. It returns true
        // only when doLoadAd actually starts a request.
        val moduleId = param.moduleId
        val adBean = getAdBean(moduleId, param.adLoadSubId, adBeanMap)

        if (adBean != null) {
            if (adBean.isLoading().value!!) {
                return false
            } else if (adBean.getAdData() != null
                && adBean.isShown().not() && adBean.isOutDate().not()
            ) {
                getAdLoadLiveData(adBean.moduleId, param.adLoadSubId).value =
                    Event(AdLoadEvent.OnAdLoadSuccess(adBean.moduleId))
                return false
            }
        }

        val adInterceptor = param.adInterceptor

        // An interceptor that answers false for this module vetoes the load with no event emitted.
        if (adInterceptor != null && adInterceptor.isLoadAd(moduleId).not()) {
            return false
        }
        return doLoadAd(moduleId, param.adLoadSubId, param)
    }

    /**
     * Discards a cached bean without any event, whatever its state.
     */
    fun removeAdBean(moduleId: Int, subId: Int = 0, isDiluteAd: Boolean = false) {
        (if (isDiluteAd) dilutionAdBeanMap else adBeanMap).remove(getKey(moduleId, subId))
    }

    /**
     * Observers registered through this loader follow the given owner's lifecycle.
     */
    fun with(lifecycleOwner: LifecycleOwner): AdLoader {
        return AdLoader(lifecycleOwner)
    }

    /**
     * Wraps the view so its attach state drives the observer's lifecycle.
     */
    fun with(view: View): AdLoader {
        return AdLoader(view)
    }

    /**
     * Declared inner so the loader works on this controller's maps and LiveData.
     */
    inner class AdLoader(
        private val lifecycleOwner: LifecycleOwner,
    ) {

        constructor(view: View) : this(AdController.LifecycleOwnerWrapper(view))

        /**
         * Clears the LiveData first so a new observer is not handed an event left over from an
         * earlier request. If a ready bean is cached, the callback fires at once with true;
         * otherwise an observer waits for the next success or failure and removes itself after the
         * first one.
         */
        fun requestAd(param: LoadAdParameter, callback: (id: Int, b: Boolean) -> Unit) {
            val adLoadLiveData = getAdLoadLiveData(param.moduleId, param.adLoadSubId)
            adLoadLiveData.value = null
            if (hasPendingAdBean(param.moduleId, param.adLoadSubId)) {
                callback(param.moduleId, true)
            } else {
                adLoadLiveData.observe(lifecycleOwner, object : Observer<Event<AdLoadEvent>?> {
                    override fun onChanged(t: Event<AdLoadEvent>?) {
                        // Only content returned by getContentIfNotHandled is acted on; null
                        // values, including the reset above, are ignored.
                        val event = t?.getContentIfNotHandled()
                        if (event != null) {
                            if (event is AdLoadEvent.OnAdLoadSuccess) {
                                callback(
                                    param.moduleId,
                                    true
                                )
                                adLoadLiveData.removeObserver(this)
                            } else if (event is AdLoadEvent.OnAdLoadFail) {
                                callback(param.moduleId, false)
                                adLoadLiveData.removeObserver(this)
                            }
                        }
                    }
                })
                // Joins a load already in flight rather than starting a second one; the observer
                // still receives its result.
                if (isAdLoading(param.moduleId, param.adLoadSubId).not()) {
                    loadAd(param)
                }
            }
        }
    }


    /**
     * Returns false when contextRef is missing or its referent is gone. Otherwise it passes a
     * builder for this listener, whose filter accepts everything, to the maker, sends the
     * resulting options to AdGate.loadRequest and returns true before any ad has loaded.
     */
    private fun loadSimpleAd(
        moduleId: Int,
        param: LoadAdParameter,
        listener: AdLoadCallbacks.AdSrcEventListener,
        adBean: AdBean,
        preLoad: ((AdLoaderOptions.Builder) -> Unit),
    ): Boolean {
        return (param.contextRef?.get() ?: return false).let {
            builderMaker!!.make(
                moduleId = moduleId, param = param,
                AdLoaderOptions.Builder(it, moduleId, null, 0, null, listener)
                    .apply { setFilter { true } }
            ).let { info ->
                AdGate.loadRequest(info)
            }

            return@let true
        }
    }

    /**
     * Supplied through init; it turns the prepared builder and the caller's parameters into the
     * final loader options.
     */
    interface AdParamsBuilderMaker {
        fun make(moduleId: Int, param: LoadAdParameter, builder: AdLoaderOptions.Builder): AdLoaderOptions
    }


    /**
     * The state starts at CREATED, moves to RESUMED while the view is attached and to DESTROYED on
     * detach. LiveData therefore delivers only while the view is attached and drops the observer
     * once it detaches.
     */
    class LifecycleOwnerWrapper(private val view: View) : LifecycleOwner {
        private val lifecycleRegistry = LifecycleRegistry(this)

        init {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
            if (view.isAttachedToWindow) {
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            }
            this@LifecycleOwnerWrapper.view
                .addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Compares against the wrapped view so only its own attach changes move
                        // the lifecycle.
                        if (v == view) {
                            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        if (v == view) {
                            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
                        }
                    }
                })
        }

        override val lifecycle: Lifecycle
            get() = lifecycleRegistry
    }


}
