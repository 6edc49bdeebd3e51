package com.bp.xx.common.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * App-wide scope: lives as long as the process; a failing child neither cancels the others nor
 * crashes the app.
 */
val appGlobalScope: CoroutineScope = SafeCoroutineScope(Dispatchers.Main.immediate)
