/*
 * A coroutine scope built on a SupervisorJob, so one child's failure does not cancel its siblings,
 * with an UncaughtCoroutineExceptionHandler added to the given context.
 */
package com.bp.xx.common.app

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

internal class SafeCoroutineScope(context: CoroutineContext) : CoroutineScope, Closeable {
    override val coroutineContext: CoroutineContext = SupervisorJob()
        .plus(context)
        .plus(UncaughtCoroutineExceptionHandler())

    override fun close() {
        // Cancels only the children and leaves the SupervisorJob active, so the scope can still
        // launch new coroutines afterwards.
        coroutineContext.cancelChildren()
    }
}
