package com.bp.xx.business.abTest

import com.bp.xx.flavors.configs.ConfigAB

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object ABManager {

    /**
     * replay = 1 lets late observers get the last result. DROP_OLDEST means tryEmit never fails.
     */
    internal val mAdResultFlow = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    internal suspend fun initAB(): String {
        return ABServiceManager.request(ConfigAB.abSids)
    }

    fun addObserver(scope: CoroutineScope, observer: suspend (str: String) -> Unit) {
        mAdResultFlow.onEach {
            observer(it)
        }.launchIn(scope)
    }

    /**
     * Each call that is not cancelled emits exactly one value: the config on success, or "" when there are no sids, on
     * timeout, or on error. It returns null in the last three cases.
     */
    suspend fun waitForAbConfigs(): String? {
        if (ConfigAB.abSids.isEmpty()) {
            mAdResultFlow.tryEmit("")
            return null
        }

        try {
            // 设置最大等待时间为5秒
            return withTimeout(5000) {
                initAB().also { config ->
                    mAdResultFlow.tryEmit(config)
                }
            }
        } catch (e: TimeoutCancellationException) {
            mAdResultFlow.tryEmit("")
            return null
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            mAdResultFlow.tryEmit("")
            return null
        }
    }
}
