/*
 * Routes events keyed by any object through lazily created MutableSharedFlows, one map for plain
 * events and one for sticky ones, so the same key in each map is a separate channel. Posts call
 * tryEmit on the key's flow; observers wrap it with asLiveData and attach either to a
 * LifecycleOwner or forever. Plain flows replay nothing, so only observers collecting at emission
 * time see an event, while sticky flows keep the last value for late observers. Key-only overloads
 * carry EmptyMessage as the payload.
 */
package com.bp.xx.framework.utils.flowBus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

object SweetFlowBus {
    /**
     * 存储普通事件的 map
     */
    private var events = ConcurrentHashMap<Any, MutableSharedFlow<Any>>()

    /**
     * 存储粘性事件的 map
     */
    private var stickyEvents = ConcurrentHashMap<Any, MutableSharedFlow<Any>>()

    /**
     * 在指定的[owner]范围内订阅指定类型为[EmptyMessage]类型的flow消息
     * [objectKey] 事件key
     * [observer] 使用"{}"
     */
    fun observe(owner: LifecycleOwner, objectKey: Any, observer: () -> Unit) =
        with<EmptyMessage>(objectKey).asLiveData().observe(owner) { observer() }

    /**
     * 始终订阅指定类型为[EmptyMessage]类型的flow消息，这里要注意了
     * [observer] 使用"{}"
     * 由于[observeForever]函数执行后会一直停留在内存中，因此必须要手动解除订阅，否则会导致内存泄漏
     */
    fun observeForever(objectKey: Any, observer: () -> Unit) =
        with<EmptyMessage>(objectKey).asLiveData().observeForever { observer() }

    /**
     * 在指定的[owner]范围内订阅[EmptyMessage]类型的粘性事件，订阅时会收到最近一次推送的消息
     * [observer]使用"{}"
     */
    fun observeSticky(owner: LifecycleOwner, objectKey: Any, observer: () -> Unit) =
        withSticky<EmptyMessage>(objectKey).asLiveData().observe(owner) { observer() }

    /**
     * [observer] 使用{}
     */
    fun observerStickyForever(objectKey: Any, observer: () -> Unit) =
        withSticky<EmptyMessage>(objectKey).asLiveData().observeForever { observer() }

    /**
     * 推送类型为[EmptyMessage]的事件
     * [objectKey] 事件key
     */
    fun post(objectKey: Any) {
        // tryEmit never suspends; with the one-slot buffer and DROP_OLDEST it always accepts, and
        // with no active collector the event is simply lost.
        with<EmptyMessage>(objectKey).tryEmit(EmptyMessage)
    }


    /**
     * 推送类型为[EmptyMessage]的粘性事件
     * [objectKey] 事件key
     */
    fun postSticky(objectKey: Any) {
        // The value lands in the replay cache even with no subscriber, replacing the previous
        // sticky value for this key.
        withSticky<EmptyMessage>(objectKey).tryEmit(EmptyMessage)
    }

    /**
     * 在指定的[owner]范围内订阅指定类型为[T]类型的flow消息
     * [objectKey] 事件key
     * [observer] 观察者
     */
    fun <T> observe(owner: LifecycleOwner, objectKey: Any, observer: Observer<T>) =
        with<T>(objectKey).asLiveData().observe(owner, observer)

    /**
     * 始终订阅指定类型为[T]类型的flow消息，这里要注意了
     * 由于[observeForever]函数执行后会一直停留在内存中，因此必须要手动解除订阅，否则会导致内存泄漏
     *
     * [objectKey] key值
     *[observer] 观察者
     */
    fun <T> observeForever(objectKey: Any, observer: Observer<T>) =
        with<T>(objectKey).asLiveData().observeForever(observer)

    /**
     * 在指定的[owner]范围内订阅[T]类型的粘性事件，订阅时会收到最近一次推送的消息
     * [objectKey] key 值
     * [observer] 观察者
     */
    fun <T> observeSticky(owner: LifecycleOwner, objectKey: Any, observer: Observer<T>) =
        withSticky<T>(objectKey).asLiveData().observe(owner, observer)

    /**
     * 始终订阅[T]类型的粘性事件，订阅时会收到最近一次推送的消息
     * [objectKey] key值
     * [observer] 观察者
     */
    fun <T> observerStickyForever(objectKey: Any, observer: Observer<T>) =
        withSticky<T>(objectKey).asLiveData().observeForever(observer)

    /**
     * 推送指定类型为[T]类型的消息
     */
    fun <T> post(objectKey: Any, objectValue: T) {
        with<T>(objectKey).tryEmit(objectValue)
    }


    /**
     * 推送指定类型为[T]类型的粘性事件消息
     * [objectKey] 事件key
     * [objectValue] 事件实体类
     */
    fun <T> postSticky(objectKey: Any, objectValue: T) {
        withSticky<T>(objectKey).tryEmit(objectValue)
    }

    /**
     * 获取普通事件的 flow
     * [objectKey] 事件key
     */
    private fun <T> with(objectKey: Any): MutableSharedFlow<T> {
        // Check-then-putIfAbsent may build a spare flow under contention, but only the first
        // stored one survives and the read below returns it, so every caller shares one flow per
        // key.
        if (!events.containsKey(objectKey)) {
            // If two posts arrive before a slow collector takes the first, the buffer keeps only
            // the newer one.
            events.putIfAbsent(objectKey, MutableSharedFlow(
                replay = 0,
                extraBufferCapacity = 1,
                BufferOverflow.DROP_OLDEST
            ))
        }
        // Unchecked cast: nothing ties T to the values already posted under this key, so a type
        // mismatch is not caught here.
        return events[objectKey] as MutableSharedFlow<T>
    }

    /**
     * 获取粘性事件的 flow
     * [objectKey] 事件key
     */
    private fun <T> withSticky(objectKey: Any): MutableSharedFlow<T> {
        if (!stickyEvents.containsKey(objectKey)) {
            // Replay 1 hands the latest value to each new collector, so an observer added after
            // postSticky still receives it.
            stickyEvents.putIfAbsent(objectKey, MutableSharedFlow(
                replay = 1,
                extraBufferCapacity = 1,
                BufferOverflow.DROP_OLDEST
            ))
        }
        return stickyEvents[objectKey] as MutableSharedFlow<T>
    }
}
