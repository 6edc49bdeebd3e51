/*
 * Extension that replaces a MutableStateFlow value with a function of it.
 */
@file:JvmName("MviSEViewModelKt")

package com.bp.xx.framework.base

import kotlinx.coroutines.flow.MutableStateFlow

fun <T> MutableStateFlow<T>.setState(newValue: (T) -> T) {
    this.value = newValue(this.value)
}
