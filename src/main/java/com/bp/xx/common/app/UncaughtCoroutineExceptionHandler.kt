package com.bp.xx.common.app

import com.bp.xx.framework.utils.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Logs an exception no coroutine of the scope caught, so it does not crash the app.
 */
class UncaughtCoroutineExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.e("UncaughtCoroutine", "uncaught coroutine exception in $context: $exception")
    }
}
