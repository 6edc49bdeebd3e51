package com.bp.xx.framework.ext

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.properties.ReadOnlyProperty

/** A view of this view's tree found by its id's resource name. */
fun <T : View> View.findViewByIdString(name: String): T? {
    val id = resources.getIdentifier(name, "id", context.packageName)
    return if (id == 0) null else findViewById(id)
}

fun <T> ifNull(value: T?, onNull: () -> Unit, onNotNull: (T) -> Unit) {
    if (value == null) onNull() else onNotNull(value)
}

/** A fresh MutableLiveData, usable as a value or as a property delegate. */
fun <T> mutableLiveData(): MutableLiveDataDelegate<T> = MutableLiveDataDelegate()

class MutableLiveDataDelegate<T> : MutableLiveData<T>(), ReadOnlyProperty<Any?, MutableLiveData<T>> {
    override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): MutableLiveData<T> = this
}

/** Resumes only a continuation that is still waiting. */
fun <T> CancellableContinuation<T>.resumeSafe(value: T) {
    if (isActive) resume(value)
}

private val moshi: Moshi by lazy { Moshi.Builder().build() }

fun Any.toJson(): String = moshi.adapter<Any>(javaClass).toJson(this)
