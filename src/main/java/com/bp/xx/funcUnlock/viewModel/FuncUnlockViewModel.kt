package com.bp.xx.funcUnlock.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bp.xx.framework.ext.mutableLiveData

/**
 * 功能解锁页面 ViewModel，用于在解锁成功、用户取消或解锁失败时分发解锁结果。
 *
 * 通过密封接口 [UnlockResult] 定义解锁相关的事件类型。
 */
class FuncUnlockViewModel : ViewModel() {

    /**
     * 私有的可变 LiveData，用于存储解锁结果，延迟创建。
     */
    private val _unlockLiveData by mutableLiveData<UnlockResult>()

    /**
     * 对外暴露的 LiveData，供其他组件监听解锁结果。
     */
    val unlockLiveData: MutableLiveData<UnlockResult> get() = _unlockLiveData

    /**
     * 发送结果事件，同步更新解锁结果。
     *
     * @param unlockResult 解锁结果事件封装体
     */
    fun postResult(unlockResult: UnlockResult) {
        // setValue must run on the main thread, or LiveData throws. Active observers are notified
        // before this returns. A later observer still gets this last result, and posting the same
        // object again notifies observers again.
        _unlockLiveData.value = unlockResult
    }

    /**
     * 解锁流程中可能发生的事件类型。
     * - [Unlock]：成功解锁。
     * - [OnBack]：用户取消或返回，不执行解锁操作。
     * - [UnlockFail]：解锁失败。
     */
    sealed interface UnlockResult {
        /**
         * 用户成功解锁。
         */
        data object Unlock : UnlockResult

        /**
         * 用户取消或返回。
         */
        data object OnBack : UnlockResult
        
        /**
         * 解锁失败或异常。
         *
         * @property reason 失败原因或描述
         */
        data class UnlockFail(val reason: String) : UnlockResult
    }
}
