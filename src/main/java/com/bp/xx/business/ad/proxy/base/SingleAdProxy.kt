/*
 * Drives one ad slot through loading, showing and closing by delegating to an IAdProvider and
 * turning its callbacks into listener events, statistic uploads and show-state changes. onLoadAd
 * and onShowAd register the same AdEventDispatcher on the provider before each call, and that
 * dispatcher is built over a listener owner holding a statistic handler and a process handler. The
 * process handler feeds AdShowState, forwards to adProxyListener and ends the flow through
 * finishAdProgress. A show requested while the ad is not yet cached is saved in
 * mAdShowDelayParamsCache and replayed once a load succeeds.
 */
package com.bp.xx.business.ad.proxy.base

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bp.xx.business.ad.manager.AdManagerApi
import com.bp.xx.business.ad.manager.listener.AdEventDispatcher
import com.bp.xx.business.ad.manager.listener.AdListenerOwner
import com.bp.xx.business.ad.manager.listener.IAdListener
import com.bp.xx.business.ad.manager.provider.IAdProvider
import com.bp.xx.business.ad.proxy.core.AdParamsCache
import com.bp.xx.business.ad.proxy.core.AdProxyListenerProxy
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.proxy.statistic.AdProxyStatisticEvent
import com.bp.xx.business.ad.proxy.statistic.IAdProxyStatistic
import com.bp.xx.business.ad.util.AdHandler
import com.bp.xx.business.ad.util.AdLog
import com.bp.xx.business.ad.util.kit.durationSec
import app.request.RequestState

/**
 * 单广告位广告业务处理, 广告生命周期分为: [加载请求 - 加载过程 - 展示过程 - 广告关闭]
 *
 * @property adVirtualId 广告虚拟位 ID
 * @property adProxyListener 广告业务监听器
 * @property adAutoLoad 展示时广告未加载是否自动加载广告
 * @property adLoadTimeout 广告加载总用时超时时长
 * @property adProxyStatistic 广告业务埋点统计实现
 */
open class SingleAdProxy(
    val adVirtualId: String,
    adProxyListener: IAdProxyListener,
    adAutoLoad: Boolean = false,
    adLoadTimeout: Long? = null,
    val adProxyStatistic: IAdProxyStatistic? = null,
) : BaseAdProxy(
    adProxyListener = adProxyListener,
    adAutoLoad = adAutoLoad,
    adLoadTimeout = adLoadTimeout,
) {
    /** 广告展示状态管理 */
    private val mAdShowState = AdShowState()

    /** 广告监听器分发处理 */
    private val mAdEventDispatcher = AdEventDispatcher(
        AdListenerOwner().also { listenerOwner ->
            // 添加关联的广告埋点统计事件转发处理
            listenerOwner.addAdListener(AdProxyStatisticHandler())
            // 添加关联的相关广告流程处理
            listenerOwner.addAdListener(AdProxyProcessHandler())
        }
    )

    /** 等待执行的广告展示缓存参数, 通过该参数实现广告加载完成后立即展示 */
    private var mAdShowDelayParamsCache: AdParamsCache? = null

    /** 当前广告位使用的自定义广告控制器 */
    private var mCustomAdProvider: IAdProvider? = null

    /** 获取广告业务日志打印标签 */
    override val tag: String get() = "AdProxy_Single[$adVirtualId]"

    /**
     * The LoadRequire event is uploaded before the provider check, so it is reported even when no
     * provider exists and the load fails at once.
     */
    override fun onLoadAd(context: Context, adCount: Int, adSize: Size?) {
        // 上报广告加载请求事件
        adProxyStatistic?.upload(AdProxyStatisticEvent.LoadRequire, this, adVirtualId)
        // 广告加载核心逻辑
        adProvider?.let {
            // 记录广告加载开始时间戳
            timestampLoadStart = System.currentTimeMillis()
            // 开始广告加载
            AdLog.i(logTag, "[Load] 开始加载")
            // 启动广告加载总用时超时定时器
            startAdLoadTimer()
            // 注册加载监听
            it.setAdListener(adVirtualId, mAdEventDispatcher)
            // 执行加载
            it.loadAd(context, adVirtualId, adCount, adSize)
        } ?: run {
            // 加载失败回调
            AdLog.e(logTag, "[Load] 加载失败: 无法获取广告提供者")
            // With no provider, failure goes straight to adProxyListener and not through
            // mAdEventDispatcher, so the statistic handler uploads no LoadFailed and AdShowState
            // stays unchanged; -1170 is passed on as given.
            adProxyListener.onAdLoadFailed(adVirtualId, -1170, "无效提供者")
            // 清理业务相关资源
            cancel()
        }
    }

    /**
     * The branches are checked in priority order: cached, then loading, then auto-load, then fail.
     * For example, if an ad is both cached and loading, it is shown at once and no delayed task is
     * created.
     */
    override fun onShowAd(context: Context, adContainer: FrameLayout?) {
        // 获取广告平台控制器
        val provider = adProvider
        // The provider is read once into a local, so the posted main-thread block uses the same
        // provider even if setCustomAdProvider changes it before the block runs.
        if (provider == null) {
            // 展示失败回调
            AdLog.e(logTag, "[Show] 展示失败: 无法获取广告提供者")
            adProxyListener.onAdShowFailed(adVirtualId, -1170, "无效提供者")
            // 清理资源
            cancel()
            // The early return comes after cancel(), so nothing below runs on a proxy whose
            // resources were already cleared.
            return
        }

        // The cache check runs on the calling thread, but the display happens later on the main
        // thread; the listener is set before showAd so callbacks from that call reach the
        // dispatcher.
        if (isAdCached()) {
            // 广告已加载, 在主线程调起广告展示核心逻辑
            AdHandler.postToMain({
                // 记录广告展示启动时间戳
                timestampShowStart = System.currentTimeMillis()
                // 开始展示广告
                AdLog.i(logTag, "[Show] 开始展示")
                // 注册展示监听
                provider.setAdListener(adVirtualId, mAdEventDispatcher)
                // 执行展示
                provider.showAd(context, adVirtualId, adContainer)
            })
        } else if (isAdLoading()) {
            // 广告加载中, 取消展示但创建展示任务, 交由加载完成后执行
            AdLog.i(logTag, "[Show] 取消展示: 广告加载中, 创建延时展示任务")
            // Only the newest request is kept: a second show call during loading replaces the
            // first context and container.
            createAdShowDelayParamsCache(context, adContainer)
        } else if (adAutoLoad) {
            // 广告未加载, 但允许自动加载广告, 则取消展示, 创建延时展示任务, 并自动加载广告
            AdLog.i(logTag, "[Show] 取消展示: 广告未加载, 自动加载广告, 创建延时展示任务")
            // 创建对应参数的延时展示缓存, 等待广告加载完成后执行
            createAdShowDelayParamsCache(context, adContainer)
            // 调用广告加载
            loadAd(context)
        } else {
            // 广告未加载且不允许自动加载, 仅记录展示失败日志
            AdLog.e(logTag, "[Show] 展示失败: 广告未加载")
        }
    }

    // ============================================================================================
    // 广告加载 * 对外接口业务处理实现
    // ============================================================================================

    /**
     * 检查当前控制器关联广告位是否已经缓存广告
     *
     * @return Boolean
     */
    fun isAdCached(): Boolean = adProvider?.getAdWrapper(adVirtualId, true) != null

    /**
     * 检查当前控制器关联广告位广告是否已经结束 (展示状态已结束或广告流程已结束)
     *
     * @return Boolean
     */
    fun isAdFinished(): Boolean = isAdShown() || isAdProgressFinished

    /**
     * 检查当前控制器关联广告位广告是否正在加载中 (加载流程, 不含展示流程)
     *
     * @return Boolean
     */
    fun isAdLoading(): Boolean = adProvider?.isAdLoading(adVirtualId) ?: false

    // ============================================================================================
    // 广告展示 * 对外接口业务处理实现
    // ============================================================================================

    /**
     * 检查当前控制器关联广告位是否已开始广告展示
     *
     * @return Boolean
     */
    fun isAdShowStarted(): Boolean = mAdShowState.isAdShowStarted()

    /**
     * 检查当前控制器关联广告位是否正在展示广告
     * 注意: 仅表示广告已展示成功且尚未关闭, 广告关闭后返回 false
     *
     * @return Boolean
     */
    fun isAdShowing(): Boolean = mAdShowState.isAdShowing()

    /**
     * 检查当前控制器关联广告位的展示状态是否已经结束 (广告关闭 / 加载失败 / 展示失败)
     *
     * @return Boolean
     */
    fun isAdShown(): Boolean = mAdShowState.isAdShown()

    // ============================================================================================
    // 自定义广告控制器 * 对外接口业务处理实现
    // ============================================================================================

    /**
     * 设置当前广告关联的自定义广告平台控制实现, 若未设置则使用全局广告平台控制器
     *
     * @param adProvider 广告平台控制实现
     */
    fun setCustomAdProvider(adProvider: IAdProvider?) {
        // Passing null falls back to the global provider; adProvider is re-read on each access, so
        // the change affects every later load, show and status query.
        this.mCustomAdProvider = adProvider
    }

    // ============================================================================================
    // 内部业务处理 * 核心业务实现
    // ============================================================================================

    /** 获取广告平台控制器实现 */
    private val adProvider: IAdProvider?
        get() = mCustomAdProvider ?: AdManagerApi.getCoreAdProvider()

    /** 创建广告资源缓存 */
    private fun createAdShowDelayParamsCache(context: Context, adContainer: FrameLayout?) {
        // The cache is created before loadAd in the auto-load branch, so a load that succeeds
        // during that call still finds it and shows the ad.
        this.mAdShowDelayParamsCache = AdParamsCache(context, adContainer)
    }

    /** 执行广告延时展示 */
    private fun performAdShowDelay() {
        // 执行缓存的延时展示任务
        mAdShowDelayParamsCache?.let { cache ->
            // 删除原始缓存防止重复执行
            mAdShowDelayParamsCache = null
            // 获取缓存的上下文
            val context = cache.context
            // A missing context consumes the cached task without showing and without any failure
            // callback, only a log line.
            if (context == null) {
                // 展示失败日志
                AdLog.e(logTag, "[Show-Delay] 展示失败: 上下文异常")
            } else {
                // 开始延迟展示广告
                AdLog.i(logTag, "[Show-Delay] 开始展示")
                // The cache was cleared above, so a load success reported again does not replay
                // this request a second time.
                showAd(context, cache.adContainer)
            }
        }
    }

    /**
     * Holds the slot's show status as one integer, with 1 and 2 as in-progress values and 3, 4 and
     * 5 as end values. It is not added to the listener owner; only the process handler updates it,
     * and only while the flow is unfinished.
     */
    class AdShowState : IAdListener {
        /** 广告展示状态: 0 未开始, 1 开始展示, 2 展示成功, 3 已关闭, 4 加载失败, 5 展示失败 */
        private var mState = 0

        /** 更新广告状态: 展示中的状态仅向后推进, 结束状态仅在尚未结束时写入 */
        private fun updateState(newState: Int) {
            // Zero and negative values are ignored, so the state can never go back to "not
            // started".
            if (newState <= 0) {
                return
            }
            // Example: from 2, an update to 1 is dropped because 1 is not greater than 2. From 4,
            // an update to 1 is also dropped, since the in-progress branch only moves forward and
            // 4 is already higher.
            if (1 <= newState && newState < 3) {
                // 展示中的状态, 仅在新状态更靠后时更新
                if (newState > mState) {
                    // Any value of 3 or more falls to the else branch. The first end value wins:
                    // after 3 (closed), a later 5 is ignored because mState < 3 no longer holds.
                    mState = newState
                }
            } else if (mState < 3) {
                // 结束状态, 仅在尚未结束时更新
                mState = newState
            }
        }

        /**
         * 广告是否已经开启展示
         *
         * @return Boolean
         */
        fun isAdShowStarted(): Boolean = mState > 0

        /**
         * 广告是否正在展示
         *
         * @return Boolean
         */
        fun isAdShowing(): Boolean = mState == 2

        /**
         * 广告展示状态是否已经结束
         *
         * @return Boolean
         */
        fun isAdShown(): Boolean = mState > 2

        /**
         * A duplicate start after success leaves the state at 2.
         */
        override fun onAdShowStart(adVirtualId: String) {
            // 无需判断广告展示前是否已处于某些状态, 只要收到展示回调, 那么广告位可一定是已启动展示的
            updateState(1)
        }

        /**
         * This can move the state from 0 straight to 2, so isAdShowStarted becomes true even if no
         * start callback arrived.
         */
        override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
            // 无需判断广告展示成功前是否已处于某些状态, 只要收到展示回调, 那么广告位可一定是已启动展示的
            updateState(2)
        }

        /**
         * State 5 makes isAdShown true but isAdShowing false.
         */
        override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
            // 无需判断广告展示失败前是否已处于某些状态, 只要收到展示回调, 那么广告位可一定是已启动过展示流程的
            updateState(5)
        }

        /**
         * Closing from 2 gives 3, so isAdShowing turns false and isAdShown turns true in the same
         * step.
         */
        override fun onAdClosed(adVirtualId: String) {
            // 无需判断广告关闭前是否已处于某些状态, 只要收到展示/加载回调, 那么广告位可一定是已启动展示流程的
            updateState(3)
        }

        /**
         * Load failure takes an end value of its own, so isAdShowStarted reports true afterwards
         * although no display began.
         */
        override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
            // 无法判断广告加载前是否已处于某些状态, 直接更新即可, 未正确启动展示, 无法判断展示状态, 结果上是展示未开始, 注意与展示失败状态区分
            updateState(4)
        }
    }

    /**
     * 广告加载完成后业务流程处理, 包含: 广告加载展示的结束条件 (完成展示 / 加载失败 / 展示失败)
     */
    inner class AdProxyProcessHandler : AdProxyListenerProxy(adProxyListener) {
        /** 获取当前广告加载耗时时长 (单位: s) */
        private val loadDuration get() = loadAdStartTime.durationSec()
        /** 获取当前广告展示耗时时长 (单位: s) */
        private val showDuration get() = showAdStartTime.durationSec()

        /**
         * Success is ignored once the flow has finished. The timer is stopped first and the
         * listener is told of success before the delayed show starts.
         */
        override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
            // 广告流程未结束时才执行
            if (!isAdProgressFinished) {
                // 广告加载总耗时统计日志
                AdLog.i(logTag, "[Load] 加载成功: 耗时[${loadDuration}s]")

                // 停止加载超时定时器
                cancelAdLoadTimer()
                // 抛出加载成功事件
                super.onAdLoadSuccess(adVirtualId, fromServer)

                // 若存在延时展示任务, 执行展示
                performAdShowDelay()
            }
        }

        /**
         * The timer is cancelled and the show state updated before the listener hears of the
         * failure. finishAdProgress runs last, so every later callback to this handler is dropped.
         */
        override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
            // 广告流程未结束时才执行
            if (!isAdProgressFinished) {
                // 广告加载总耗时统计日志
                AdLog.e(logTag, "[Load] 加载失败: 耗时[${loadDuration}s], 结束广告流程")

                // 停止加载超时定时器
                cancelAdLoadTimer()
                // Set before forwarding, so a listener that calls isAdShown or isAdFinished during
                // the callback already sees true.
                mAdShowState.onAdLoadFailed(adVirtualId, code, msg)
                // 抛出加载失败事件
                super.onAdLoadFailed(adVirtualId, code, msg)

                // 结束广告流程
                finishAdProgress()
            }
        }

        /**
         * Unlike load success, show start does not touch the load timer or the delayed-show cache.
         */
        override fun onAdShowStart(adVirtualId: String) {
            // 广告流程未结束时才执行
            if (!isAdProgressFinished) {
                // 广告展示开始统计日志
                AdLog.i(logTag, "[Show] 开始展示")

                // Updated before super, so isAdShowStarted is already true inside the listener's
                // callback.
                mAdShowState.onAdShowStart(adVirtualId)
                // 抛出展示开始事件
                super.onAdShowStart(adVirtualId)
            }
        }

        /**
         * No finishAdProgress here; the flow stays open until a close or failure arrives.
         */
        override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
            // 广告流程未结束时才执行
            if (!isAdProgressFinished) {
                // 广告展示成功耗时统计日志
                AdLog.i(logTag, "[Show] 展示成功: 耗时[${showDuration}s]")

                // Moves the state to 2 only if no end value was recorded; see updateState.
                mAdShowState.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
                // 抛出展示成功事件
                super.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
            }
        }

        /**
         * showDuration is measured from showAdStartTime, read when this log line is built.
         */
        override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
            // 广告流程未结束时才执行
            if (!isAdProgressFinished) {
                // 广告展示失败耗时统计日志
                AdLog.e(logTag, "[Show] 展示失败: 耗时[${showDuration}s], 结束广告流程")

                // Recorded before super and finishAdProgress, so the listener sees state 5 while
                // isAdProgressFinished may still be false.
                mAdShowState.onAdShowFailed(adVirtualId, code, msg)
                // 抛出展示失败事件
                super.onAdShowFailed(adVirtualId, code, msg)

                // 广告展示失败, 结束广告业务
                finishAdProgress()
            }
        }

        /**
         * Closing is treated as the normal end of the flow and finishes it just like a failure.
         */
        override fun onAdClosed(adVirtualId: String) {
            // 广告流程未结束时才执行
            if (!isAdProgressFinished) {
                // 广告展示关闭, 耗时统计日志
                AdLog.i(logTag, "[Show] 广告关闭: 展示[${showDuration}s], 结束广告流程")

                // From state 2 this records 3; if an end value was already stored, it stays
                // unchanged.
                mAdShowState.onAdClosed(adVirtualId)
                // 抛出广告关闭事件
                super.onAdClosed(adVirtualId)

                // 广告关闭后, 结束广告业务
                finishAdProgress()
            }
        }
    }

    /**
     * 广告埋点统计业务转发, 将广告各生命周期节点统计转换为埋点事件统计
     */
    inner class AdProxyStatisticHandler : IAdListener {
        /** 当前广告业务代理引用 */
        private val adProxy: SingleAdProxy = this@SingleAdProxy

        /**
         * The statistic handler has no isAdProgressFinished guard, so it uploads for every
         * callback the dispatcher delivers, even after the flow has ended.
         */
        override fun onAdLoadStart(adVirtualId: String) {
            // 上报广告加载开始事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.LoadStart, adProxy, adVirtualId)
        }

        /**
         * This is reached only for provider-reported failures; the no-provider failure in onLoadAd
         * bypasses it.
         */
        override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
            // 上报广告加载失败事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.LoadFailed, adProxy, adVirtualId)
        }

        /**
         * A fromServer value of false, meaning the ad came from cache, produces no LoadSuccess
         * upload, although the process handler still treats the load as a success.
         */
        override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
            // 该逻辑特殊化: 仅在广告服务端请求加载成功时上报, 从缓存广告获取不上报该事件
            if (fromServer) {
                // 上报广告加载成功事件
                adProxyStatistic?.upload(AdProxyStatisticEvent.LoadSuccess, adProxy, adVirtualId)
            }
        }

        /**
         * Uploaded whether or not a show start was already reported.
         */
        override fun onAdShowStart(adVirtualId: String) {
            // 上报广告展示开启事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.ShowStart, adProxy, adVirtualId)
        }

        /**
         * Each show failure delivered is uploaded as ShowFailed.
         */
        override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
            // 上报广告展示失败事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.ShowFailed, adProxy, adVirtualId)
        }

        /**
         * Each show success delivered is uploaded as ShowSuccess.
         */
        override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: RequestState?) {
            // 上报广告展示成功事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.ShowSuccess, adProxy, adVirtualId)
        }

        /**
         * Each close delivered is uploaded as Close.
         */
        override fun onAdClosed(adVirtualId: String) {
            // 上报广告关闭事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.Close, adProxy, adVirtualId)
        }

        /**
         * Clicks have no process-handler override shown here, so this upload is the only handling
         * in this file.
         */
        override fun onAdClicked(adVirtualId: String) {
            // 上报广告点击事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.Click, adProxy, adVirtualId)
        }

        /**
         * Rewards, like clicks, are handled in this file only by this statistic upload.
         */
        override fun onAdEarnedReward(adVirtualId: String) {
            // 上报广告奖励事件
            adProxyStatistic?.upload(AdProxyStatisticEvent.Reward, adProxy, adVirtualId)
        }
    }
}
