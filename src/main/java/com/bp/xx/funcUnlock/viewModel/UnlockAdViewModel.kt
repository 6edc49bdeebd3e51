/*
 * Decides whether a feature is unlocked by running a rewarded full-screen ad. unlock launches a
 * coroutine that suspends on performLoadAd and, only if loading succeeded, on performShow; each
 * turns the ad strategy's listener callbacks into one resumed value through
 * suspendCancellableCoroutine and resumeSafe. The outcome is posted to adResultLiveData as a
 * single AdResult, and the optional onLoading callback is called with true at the start and false
 * before the result is posted. createViewModel's factory is how callers pass the constructor's
 * entrance string.
 */
package com.bp.xx.funcUnlock.viewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.business.ad.proxy.core.IAdProxyListener
import com.bp.xx.business.ad.strategy.FullScreenAdStrategy
import com.bp.xx.common.app.AppLifecycleManager
import com.bp.xx.flavors.configs.ConfigAd
import com.bp.xx.framework.ext.mutableLiveData
import com.bp.xx.framework.ext.resumeSafe
import com.bp.xx.framework.utils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @Description: 加载解锁广告接口
 */
class UnlockAdViewModel internal constructor(statisticEntrance:String) : ViewModel() {

    /**
     * Outcome of the load step only; LoadSkip marks error code 20 and leads to an unlock without
     * showing an ad.
     */
    sealed interface LoadResult {
        data object LoadSuccess : LoadResult
        data object LoadSkip : LoadResult
        data object LoadFailed : LoadResult
    }

    /**
     * Final outcome for observers; Unlock comes either from a close after a reward or from a
     * skipped load.
     */
    sealed interface AdResult {
        data object LoadFail : AdResult
        data object CloseWithoutReward : AdResult
        data object Unlock : AdResult
    }

    companion object {

        private const val TAG = "FuncUnlock"

        private val StaticStatisticEntrance = true

        /**
         * @description: 创建ViewModel
         */
        fun createViewModel(statisticEntrance:String): ViewModelProvider.Factory {
            // ViewModelProvider needs this factory because the constructor takes an argument and
            // is internal.
            return viewModelFactory {
                initializer { UnlockAdViewModel(statisticEntrance) }
            }
        }
    }

    /**
     * One strategy per ViewModel serves both loadAd and showAd, so performShow shows what this
     * same instance loaded.
     */
    private val unlockAd: FullScreenAdStrategy = AdModuleApi.getFullScreenAd(ConfigAd.AdVId.rewardFunction.toString(), null,
        false,false, true, AppLifecycleManager.isFirstColdStart,"2")

    private val _adResultLiveData by mutableLiveData<AdResult>()
    val adResultLiveData: LiveData<AdResult> get() = _adResultLiveData

    /**
     * @description: 执行加载广告的流程
     * @return 加载结果
     */
    private suspend fun performLoadAd(context: Context): LoadResult = suspendCancellableCoroutine {
        // Only the load-failed and load-success callbacks resume the continuation.
        unlockAd.loadAd(context, object : IAdProxyListener {

            override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
                // 20: 广告配置为空
                if (code == 20) {
                    LogUtils.e(TAG, "加载广告失败, 广告配置为空, 跳过广告过程")
                    it.resumeSafe(LoadResult.LoadSkip)
                } else {
                    LogUtils.e(TAG, "加载广告失败 code[${code}] msg[$msg]")
                    // Every code other than 20 maps to LoadFailed, which unlock turns into
                    // AdResult.LoadFail.
                    it.resumeSafe(LoadResult.LoadFailed)
                }
            }

            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                LogUtils.i(TAG, "加载广告成功")
                it.resumeSafe(LoadResult.LoadSuccess)
            }

        })
    }

    /**
     * @Description: 执行playback广告
     */
    private suspend fun performShow(context: Context): Boolean = suspendCancellableCoroutine {
        // 广告是否获取过奖励
        var isEarnReward = false

        // isEarnReward is captured by the listener; the reward callback sets it and the close
        // callback reads it, so the order of these callbacks decides the result.
        unlockAd.showAd(context, object : IAdProxyListener {

            override fun onAdClosed(adVirtualId: String) {
                super.onAdClosed(adVirtualId)
                // Resumes true only if onAdEarnedReward fired before the close; otherwise false.
                it.resumeSafe(isEarnReward)
            }

            override fun onAdEarnedReward(adVirtualId: String) {
                super.onAdEarnedReward(adVirtualId)
                isEarnReward = true
            }

            override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
                super.onAdShowFailed(adVirtualId, code, msg)
                LogUtils.e(TAG, "展示广告失败 code[${code}] msg[$msg]")
                // A show failure resumes false, so unlock reports CloseWithoutReward just as for a
                // close without reward.
                it.resumeSafe(false)
            }

        })
    }

    /**
     * @description: 加载解锁广告
     * @param onLoading 广告过程中加载状态的回调
     */
    fun unlock(context: Context, onLoading: ((isLoading: Boolean) -> Unit)? = null) {
        // If the ViewModel is cleared while suspended, the coroutine is cancelled and neither
        // onLoading(false) nor a result is delivered.
        viewModelScope.launch {
            onLoading?.invoke(true)
            val adResult = _adResultLiveData
            when (performLoadAd(context)) {
                LoadResult.LoadFailed -> {
                    onLoading?.invoke(false)
                    adResult.value = AdResult.LoadFail
                }

                LoadResult.LoadSkip -> {
                    // Keeps the loading state for 500 ms before the skip path unlocks.
                    delay(500)
                    onLoading?.invoke(false)
                    // 广告配置为空, 不展示广告, 直接解锁流程
                    adResult.value = AdResult.Unlock
                }

                LoadResult.LoadSuccess -> {
                    // 展示广告, 关闭广告, 再解锁功能
                    val isCloseWithReward = performShow(context)
                    // Loading ends only after the ad has closed or failed to show.
                    onLoading?.invoke(false)
                    adResult.value = if (isCloseWithReward) AdResult.Unlock else AdResult.CloseWithoutReward
                }
            }
        }
    }

}
