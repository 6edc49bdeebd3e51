package com.bp.xx.business.ad.util.kit

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bp.xx.business.ad.util.AdHandler

/**
 * 如果是当前可以确定 value 的时候， 那么直接执行 block
 * 如果是后续可以确定 value 的时候， 那么 observe 他的变化，之后立马释放掉监听
 */
inline fun <T> LiveData<T>.observeCurrentOrNextChange(crossinline block: (T) -> Unit) {
    // A null current value counts as not yet known, so block waits for the first non-null value.
    this.value?.let {
        block.invoke(it)
        return
    }

    // observeForever must be called on the main thread, while the immediate path above runs on the
    // caller's thread.
    AdHandler.runOnMainThread {

        // 如果 value 为空，那么后续 change 后直接执行 block，然后立马释放
        // 释放规则：只要拿到一个非 null 的 value，就释放
        observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                if (value != null) {
                    // Removed before block runs, so block fires at most once per call even if it
                    // changes this LiveData.
                    removeObserver(this)
                    block.invoke(value)
                }
            }
        })
    }

}

/**
 * 一个 livedata 是预期的某个 value 的时候，那么执行 block
 * 如果 value 不是预期的时候，那么监听他的变化，变成预期值后，就执行 block
 */
inline fun <T> LiveData<T>.observeUntil(targetValue: T, crossinline block: (T?) -> Unit) {
    // Compared with equals(), so a null target matches a null value at once.
    if (value == targetValue) {
        block.invoke(targetValue)
        return
    }
    AdHandler.runOnMainThread {

        //如果 value 不是预期值，那么后续发生变化的时候，就会监听
        //值变成预期后，执行block，然后自动释放
        observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                if (value == targetValue) {
                    removeObserver(this)
                    block.invoke(targetValue)
                }
            }
        })
    }

}
