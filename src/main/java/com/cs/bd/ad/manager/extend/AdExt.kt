package com.cs.bd.ad.manager.extend

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

private val mainHandler = Handler(Looper.getMainLooper())

/** Runs block on the main thread: at once when already there, else posted. */
fun post(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/** Runs block on the main thread after delayMillis. */
fun postDelayed(delayMillis: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, delayMillis)
}

/** Sets the value on the main thread, posts it from any other. */
fun <T> MutableLiveData<T>.notify(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/** A value handed out once: the first getContentIfNotHandled returns it, later ones null. */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
