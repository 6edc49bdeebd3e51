package com.bp.xx.framework.ext

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** A view of this view's tree found by its id's resource name. */
fun <T : View> View.findViewByIdString(name: String): T? {
    val id = resources.getIdentifier(name, "id", context.packageName)
    return if (id == 0) null else findViewById(id)
}

fun <T> ifNull(value: T?, onNull: () -> Unit, onNotNull: (T) -> Unit) {
    if (value == null) onNull() else onNotNull(value)
}

/** A lazily made MutableLiveData: a property delegate (`by`), or `.value` for the instance. */
fun <T> mutableLiveData(): Lazy<MutableLiveData<T>> = lazy { MutableLiveData<T>() }

/** Resumes only a continuation that is still waiting. */
fun <T> CancellableContinuation<T>.resumeSafe(value: T) {
    if (isActive) resume(value)
}

private val moshi: Moshi by lazy { Moshi.Builder().build() }

fun Any.toJson(): String = moshi.adapter<Any>(javaClass).toJson(this)
