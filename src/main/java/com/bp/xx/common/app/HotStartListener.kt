/*
 * Callback that AppLifecycleManager calls on process background and foreground transitions.
 */
package com.bp.xx.common.app

interface HotStartListener {

    /**
     * 当app进入后台
     */
    fun onEnterBackground()

    /**
     * 当app返回前台
     */
    fun onEnterForeground()
}
