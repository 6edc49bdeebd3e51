package com.cs.bd.ad.manager.extend

import android.content.Context
import java.lang.ref.WeakReference

/** One load request of AdController: the module, its sub slot, an optional veto and the context. */
class LoadAdParameter(
    val moduleId: Int,
    val contextRef: WeakReference<Context>?,
    val adLoadSubId: Int = 0,
    val adInterceptor: AdInterceptor? = null,
)
