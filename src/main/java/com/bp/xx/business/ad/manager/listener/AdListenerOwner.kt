package com.bp.xx.business.ad.manager.listener

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 持有一组广告监听, 按加入顺序分发
 */
class AdListenerOwner {
    private val mListeners = CopyOnWriteArrayList<IAdListener>()

    val listeners: List<IAdListener> get() = mListeners

    fun addAdListener(listener: IAdListener) {
        mListeners.addIfAbsent(listener)
    }

    fun removeAdListener(listener: IAdListener) {
        mListeners.remove(listener)
    }
}
