package com.bp.xx.album.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData that hands an observer only the values set after it began observing: a value
 * set before is not replayed to a new observer (an event, not a state).
 */
open class UnPeekLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (observer is UnPeekLiveData<*>.VersionObserver) {
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        } else {
            // Observers are registered wrapped: remove the wrapper of the given one.
            wrappers.remove(observer)?.let { super.removeObserver(it) }
        }
    }

    private val wrappers = HashMap<Observer<*>, VersionObserver>()

    private fun wrap(observer: Observer<in T>): VersionObserver =
        VersionObserver(version, observer).also { wrappers[observer] = it }

    private inner class VersionObserver(private val startVersion: Int, private val target: Observer<in T>) : Observer<T> {
        override fun onChanged(value: T) {
            if (version > startVersion) {
                target.onChanged(value)
            }
        }
    }
}
