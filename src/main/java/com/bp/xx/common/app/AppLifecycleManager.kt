/*
 * Tracks how many times the app has launched and when the process moves between foreground and
 * background. init loads the stored count early, so isFirstColdStart works before agreement.
 * initAfterAgreed registers with ProcessLifecycleOwner, then increments and saves the count.
 * onStop sets isHotStart, so later returns to the foreground report a hot start, and both
 * transitions are passed to the single registered HotStartListener.
 */
package com.bp.xx.common.app

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils

object AppLifecycleManager : DefaultLifecycleObserver {

    private var hotStartListener: HotStartListener? = null

    /**
     * Starts at 1, so startType reports first_cold until the stored count is read.
     */
    private var _appLaunchCount = 1
    val appLaunchCount: Int
        get() = _appLaunchCount


    // 热启动
    var isHotStart: Boolean = false
        set(value) {
            field = value
        }

    val startType: StartType
        get() = if (!isHotStart && isFirstColdStart) {
            StartType.first_cold
        } else if (isHotStart) {
            StartType.hot
        } else {
            StartType.cold
        }


    fun init() {
        _appLaunchCount = StoreUtils.getInt(KEY_APP_START_COUNT, 1)
    }

    fun initAfterAgreed() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initLaunchCount()
    }

    /**
     * 是否是首次冷启动
     */
    val isFirstColdStart get() = _appLaunchCount == 1

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // App回到前台
        doOnEnterForeground(AppConfig.application)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // App进入后台
        doOnEnterBackground(AppConfig.application)
    }

    private fun doOnEnterBackground(context: Context) {
        LogUtils.d(TAG, "[App生命周期检测] 进入后台")
        // Nothing here resets this within the process, so every later foreground is a hot start.
        isHotStart = true
        hotStartListener?.onEnterBackground()
    }

    private fun doOnEnterForeground(context: Context) {
        LogUtils.d(TAG, "[App生命周期检测] 返回前台")
        hotStartListener?.onEnterForeground()
    }

    private fun initLaunchCount() {
        // A missing key counts as 0, so the first launch stores 1; a stored 4 becomes 5.
        _appLaunchCount = StoreUtils.getInt(KEY_APP_START_COUNT, 0) + 1
        LogUtils.d(TAG, "app启动次数:$_appLaunchCount")
        StoreUtils.put(KEY_APP_START_COUNT, _appLaunchCount)
    }

    fun addHotStartListener(listener: HotStartListener) {
        // Replaces any earlier listener, because only one is held.
        hotStartListener = listener
    }

    enum class StartType {
        first_cold, // 首次冷启动
        cold,       // 非首次冷启动
        hot         // 热启动
    }


    const val KEY_APP_START_COUNT = "key_app_start_count"
    private const val TAG = "AppLifecycleManager"
}
